/*
 * Page lifecycle callbacks a web fragment forwards to one listener: start, finish, URL override
 * decision and received title.
 */
package com.dorvarex.webview.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface IWebViewUIClient {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onReceivedTitle(WebView view, String title);
}
