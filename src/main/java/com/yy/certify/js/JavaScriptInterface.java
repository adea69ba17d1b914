/*
 * Connects calls from page script in a WebView to native API modules and sends results back to the
 * page. Script calls invoke with a module name, method name, parameter string and callback id. The
 * manager finds the module, which returns JSON at once and may later answer through a callback
 * built from the id. That callback posts to the main thread and loads a javascript: URL passing
 * its payload to the page's invokeWebMethod. The view is held weakly, so callbacks are dropped
 * once it is gone.
 */
package com.yy.certify.js;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yy.certify.utils.YYSDKLog;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class JavaScriptInterface {

    private static final String JAVA_SCRIPT_INTERFACE_NAME = "AndroidJSInterfaceV2";

    /**
     * The first slot takes the escaped callback id inside single quotes; the second is inserted
     * raw into JSON.parse, so callers must pass a JavaScript string expression, not bare JSON.
     */
    private static final String INVOKE_WEB_METHOD = "javascript:try{window.YYApiCore.invokeWebMethod('%s',JSON.parse(%s))}catch(e){if(console)console.log(e)}";

    private WeakReference<WebView> webViewHolder = null;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ApiModuleManager mApiModuleManager = new ApiModuleManager();

    public JavaScriptInterface(WebView webView) {

        if (webView != null) {
            webViewHolder = new WeakReference<WebView>(webView);
        }
    }

    public String getName(){
        return JAVA_SCRIPT_INTERFACE_NAME;
    }

    public void addApiModule(IApiModule apiModule) {
        mApiModuleManager.addModule(apiModule);
    }

    public void removeApiModule(String moduleName) {
        mApiModuleManager.removeModuleByName(moduleName);
    }

    /**
     * Returns the module's own result; an unknown module or any thrown error gives serialised
     * ResultData with code -1 instead.
     */
    @JavascriptInterface
    public String invoke(String module, String name, String parameters, String callbackId) {
        try{
            YYSDKLog.info("js invoke android" );

            IApiModule apiModule = mApiModuleManager.getModule(module);
            if (apiModule != null) {
                // genJSCallback yields null for an empty id, so modules must null-check the
                // callback.
                return apiModule.invoke(name, parameters, genJSCallback(callbackId));
            }
        } catch (Throwable e) {
            YYSDKLog.info("invoke module = " + module + ", name = " + name + ", parameters = " + parameters + ", error happen e = " + e);
        }

        return GSonUtil.toJson(new ResultData(-1));
    }

    @TargetApi(11)
    public void release() {
        if (webViewHolder != null) {
            WebView webView = webViewHolder.get();
            // Removal is skipped if the view was collected or the API level is at or below
            // HONEYCOMB.
            if (webView != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface(JAVA_SCRIPT_INTERFACE_NAME);
            }
        }
        if (mApiModuleManager != null) {
            mApiModuleManager.release();
        }
    }

    /**
     * loadUrl must run on the main thread, but modules may fire callbacks from any thread, so the
     * script is posted to the main looper.
     */
    private void invokeJSCallback(final String cbName, final String jsonParam) {

        if (webViewHolder != null) {
            final WebView mWebView = webViewHolder.get();
            if (mWebView != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            String callback = String.format(INVOKE_WEB_METHOD, escapeJsStringContent(cbName), jsonParam);
                            YYSDKLog.info(callback);
                            mWebView.loadUrl(callback);
                        }catch (Exception e){
                            YYSDKLog.info(e.toString());
                        }
                    }
                });

            }

        }

    }

    private static String escapeJsStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '.' || c == '-' || c == '$') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private IApiModule.IJSCallback genJSCallback(final String callbackName) {
        // A null or empty id means the page wants no reply.
        if (callbackName == null || callbackName.length() <= 0) {
            return null;
        } else {
            return new IApiModule.IJSCallback() {
                @Override
                public void invokeCallback(final String param) {
                    invokeJSCallback(callbackName, param);
                }
            };
        }
    }

}
