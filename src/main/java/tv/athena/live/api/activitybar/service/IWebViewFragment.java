/*
 * Lets the host drive the activity's web page: loading URLs and scripts, UI and download
 * callbacks, feature flags, loading state, and the JS modules and interfaces the page can call,
 * all backed by IJsSupportWebApi.
 */
package tv.athena.live.api.activitybar.service;

import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import tv.athena.live.api.activitybar.bean.WebViewFeature;

/**
 * A fragment showing an activity's web page, with the page's JS APIs.
 */
public interface IWebViewFragment {
    WebView getWebView();

    void setWebViewUIClient(IWebViewUIClient client);

    void setDownloadListener(DownloadListener downloadListener);

    void setLocalUrl(String url);

    void setWebViewFeature(WebViewFeature feature);

    void loadUrl(String url);

    /**
     * Same as the one-argument form, with extra request headers.
     */
    void loadUrl(String url, HashMap<String, String> header);

    void loadJavaScript(String script, ValueCallback<String> callback);

    void addJsApiModule(IJsApiModule module);

    void addJsInterface(Object object, String name);

    void showLoading();

    void hideLoading();

    void setIJsSupportWebApi(IJsSupportWebApi jsSupportWebApi);

    /**
     * The Android fragment that the host adds to its layout.
     */
    Fragment getFragment();
}
