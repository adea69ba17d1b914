package tv.athena.live.api.activitybar.service;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Hears the page's loading and title, and may take over a link the page opens.
 */
public interface IWebViewUIClient {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    /**
     * Return true to handle the url here so the web view does not load it itself.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onReceivedTitle(WebView view, String title);
}
