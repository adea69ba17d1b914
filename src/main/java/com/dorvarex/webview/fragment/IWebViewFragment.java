/*
 * Declares the operations a web page fragment exposes: controlling its loading indicator,
 * registering JavaScript bridges and API modules, running scripts, loading URLs, pull-to-refresh,
 * downloads, and a single listener for page events.
 */
package com.dorvarex.webview.fragment;

import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dorvarex.webview.api.IJsApiModule;
import com.dorvarex.webview.api.IJsSupportWebApi;

public interface IWebViewFragment {
    void hideLoading();

    void showLoadingDialog();

    /**
     * 添加jsApi模块
     *
     * @param apiModule jsapi模块
     */
    void addJsApiModule(IJsApiModule apiModule);

    /**
     * android.webkit.WebView#addJavascriptInterface(Object, String)
     * <p>
     * Tips:此处所有Object的实现，都不可以被混淆。
     */
    void addJsInterface(Object object, String name);

    /**
     * Runs the given JavaScript source; the callback receives its result as a String.
     */
    void loadJavaScript(String jsCode, ValueCallback<String> callback);

    WebView getWebView();

    void setEnablePullRefresh(boolean enable);

    /**
     * 加载url
     */
    void loadUrl(String url);

    void setDownloadListener(DownloadListener listener);

    void enablePullRefresh(boolean enable);
    /**
     * The pull-refresh setting has two methods here, setEnablePullRefresh and enablePullRefresh,
     * both taking a boolean.
     */
    void setIJsSupportWebApi(IJsSupportWebApi jsSupportWebApi);
    /**
     * 增加统一的事件监听器
     * @param client IWebViewUIClient
     */
    void setWebViewUIClient(IWebViewUIClient client);
}
