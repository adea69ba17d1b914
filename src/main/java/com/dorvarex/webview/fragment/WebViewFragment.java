/*
 * Hosts a WebView in a fragment with pull-to-refresh, an offline error layout with a reload
 * button, JavaScript bridges, and delivery of chooser and picker results back to the page.
 * newInstance stores an https-upgraded URL and feature bits in the arguments. onCreateView
 * inflates and configures the views, onActivityCreated applies the feature bits, registers JS API
 * modules and installs the clients, and the first onResume loads the URL. The shared field
 * currentUrl is written by loads and page callbacks and read on resume, refresh and login return.
 * onActivityResult routes by request code: file chooser results go to stored ValueCallbacks, and
 * image results are queued through TaskScheduler, then posted on the main-looper handler as
 * javascript: URLs calling window.unifiedResultToWeb.
 */
package com.dorvarex.webview.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorvarex.datinglive.framework.AppPreferences;
import com.dorvarex.datinglive.framework.common.AppConfig2;
import com.dorvarex.webview.R;
import com.dorvarex.webview.api.IJsApiModule;
import com.dorvarex.webview.api.IJsSupportWebApi;
import com.dorvarex.webview.api.JsApiRegistry;
import com.dorvarex.webview.api.UserAgentHolder;
import com.dorvarex.webview.baseui.LoadingDialog;
import com.dorvarex.webview.jsapi.JsApiBridge;
import com.dorvarex.webview.model.WebViewConfig;
import com.dorvarex.webview.url.ImageBase64Encoder;
import com.dorvarex.webview.url.TaskScheduler;
import com.dorvarex.webview.url.UrlRedirector;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.klog.api.KLog;
import tv.athena.util.FP;
import tv.athena.util.NetworkUtil;

/**
 * Setters differ in timing: setEnablePullRefresh is read only in onCreateView, and
 * setIJsSupportWebApi must run before onActivityCreated because that value goes into JsApiBridge
 * and onProgressChanged calls it with no null check.
 */
public class WebViewFragment extends Fragment implements IWebViewFragment {

    private static final String TAG = "WebViewFragment";
    /**
     * Argument keys written by newInstance and read in onCreateView and onResume.
     */
    private static final String ARG_LOAD_URL = "load_url";
    private static final String ARG_WEB_VIEW_FEATURE_FLAG = "web_view_feature";
    /**
     * Saved-state key for the pull-to-refresh flag, restored in onActivityCreated.
     */
    private static final String WEB_VIEW_PULL = "WEB_VIEW_PULL";
    /**
     * Name under which JsActivityBridge is exposed to the page; onDestroy removes the interface by
     * this same name.
     */
    private static final String JS_BRIDGE_CLIENT = "YYClient";
    /**
     * Name under which JsApiBridge is exposed to the page in initJsApiModules.
     */
    private static final String ANDROID_JS_INTERFACE_V2 = "AndroidJSInterfaceV2";
    /**
     * Intent extra key that picker results use to carry one image path or an array of them.
     */
    private static final String PORTRAIT_CLIP_KEY = "portrait_clip_key";

    /**
     * After this request returns, the current URL is loaded again.
     */
    private static final int REQUEST_CODE_FOR_LOGIN = 7100;
    /**
     * After this request returns, the page function reshPart is called.
     */
    private static final int REQUEST_CODE_FOR_PRODUCT_BUY = 7200;
    /**
     * FILECHOOSER_REQUEST answers filePathCallback, FILECHOOSER_REQUEST1 the single-Uri
     * fileCallback from openFileChooser, and FILECHOOSER_REQUEST2 the Uri-array filePathsCallback
     * from onShowFileChooser.
     */
    private static final int FILECHOOSER_REQUEST = 2001;
    private static final int FILECHOOSER_REQUEST1 = 5173;
    private static final int FILECHOOSER_REQUEST2 = 5174;
    /**
     * Exclusive bounds: codes strictly between 6100 and 6900 go to handlePictureTakerResult, so
     * 6101, 6102 and 6103 do and 6100 itself does not.
     */
    private static final int REQUEST_CODE_UPLOAD_IMG_AUTO_CLIP_BASE = 6100;
    private static final int REQUEST_CODE_UPLOAD_IMG_AUTO_CLIP_END = 6900;
    private static final int REQUEST_CODE_UPLOAD_IMG_DIRECT = 6101;
    private static final int REQUEST_CODE_UPLOAD_IMG_AUTO_CLIP = 6102;
    private static final int REQUEST_CODE_UPLOAD_IMG_MULTI = 6103;
    /**
     * These four codes are mapped by handleImagePickResult; all four lie outside the clip range
     * and reach it through dispatchResultAsync.
     */
    private static final int REQUEST_CODE_PICK_IMG_MULTI = 2010;
    private static final int REQUEST_CODE_PICK_IMG_SINGLE = 2011;
    private static final int REQUEST_CODE_UPLOAD_IMG_DIRECT_FOR_SOCIAL_WEB = 3010;
    private static final int REQUEST_CODE_UPLOAD_IMG_AUTO_CLIP_FOR_SOCIAL_WEB = 3011;

    /**
     * Type values sent as the first argument of unifiedResultToWeb for picker results; type 0
     * means no match and is never sent by sendJsResultToWeb.
     */
    private static final int RET_CODE_SINGLE = 2;
    private static final int RET_CODE_MULTI = 3;
    private static final int RET_CODE_SOCIAL_MULTI = 4;
    private static final int RET_CODE_SOCIAL_SINGLE = 5;

    /**
     * Values for the code field of the result object built from UNIFIED_FEATRUE_TO_WEB_FORMAT.
     */
    private static final int CODE_SUCCESS = 1;
    private static final int CODE_ERROR = 2;

    /**
     * Arguments are type, code, message and raw data; the object is a single-quoted string
     * literal, so format(..., 0, 2, "", "[]") yields
     * window.unifiedResultToWeb('0','{"code":2,"message":"","data":[]}'). A thrown JS error is
     * logged to the console.
     */
    private static final String UNIFIED_FEATRUE_TO_WEB_FORMAT =
            "javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}";
    /**
     * Arguments are type and a JSON text; the page receives the object already parsed by
     * JSON.parse.
     */
    private static final String UNIFIED_FEATRUE_JSON_TO_WEB_FORMAT =
            "javascript:try{window.unifiedResultToWeb('%s',JSON.parse('%s'));}catch(e){if(console)console.log(e)}";

    /**
     * Built lazily by showLoadingDialog and reused.
     */
    private LoadingDialog loadingDialog;
    private WebView webView;
    private View errorLayout;
    private View reloadButton;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last URL loaded, navigated to or started; onResume compares against it to avoid a second
     * load.
     */
    private String currentUrl;
    private View rootView;
    /**
     * Cached in onCreate; the fragment must come from newInstance, or the later getInt and
     * getString calls run on null.
     */
    private Bundle arguments;
    /**
     * The client fields are created once in their init methods and reused if those run again.
     */
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    /**
     * A listener given through setDownloadListener is kept by initDownloadListener; otherwise it
     * builds a default one.
     */
    private DownloadListener downloadListener;
    private IWebViewUIClient webViewUIClient;
    private JsApiBridge jsApiBridge;
    private IJsSupportWebApi jsSupportWebApi;
    /**
     * Pending file chooser callbacks, each tied to one request code in onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> filePathsCallback;
    //下拉刷新
    private boolean pullRefreshEnabled = true;
    /**
     * Read in onReceivedSslError: true lets the load proceed, false cancels it.
     */
    private boolean ignoreSslErrors = false;
    /**
     * Overwritten in applyWebViewFeatures from hasFeature(32) before onActivityCreated reads it.
     */
    private boolean showLoadingOnStart = true;
    /**
     * Main-looper handler used to run WebView calls after TaskScheduler work finishes.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps its defaults unless the arguments carry a nonzero feature flag.
     */
    private final WebViewConfig webViewFeatures = new WebViewConfig();

    /**
     * Only the int from config.getFeatures() is stored, so the fragment rebuilds its config from
     * those bits; config must be non-null.
     */
    public static WebViewFragment newInstance(String url, WebViewConfig config) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_LOAD_URL, UrlRedirector.INSTANCE.upgradeToHttps(url));
        bundle.putInt(ARG_WEB_VIEW_FEATURE_FLAG, config.getFeatures());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_web, container, false);
        // When the view is recreated for the same fragment instance, the earlier WebView is
        // destroyed before the field points at the new one.
        if (webView != null) {
            webView.destroy();
        }
        webView = view.findViewById(R.id.webview);

        errorLayout = view.findViewById(R.id.error_layout);
        reloadButton = view.findViewById(R.id.btn_reload);
        // Reload only when the network is available; otherwise a toast is shown and nothing loads.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(v.getContext())) {
                    Toast.makeText(v.getContext(), getString(R.string.web_error_reload_toast), Toast.LENGTH_SHORT).show();
                } else {
                    webView.reload();
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled here but applyWebViewFeatures may switch it off again when
        // hasFeature(1) is false.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //开启h5调试
        if (AppConfig2.isDebuggable) {
            // Only in debuggable builds with the web_view_debug preference set;
            // setWebContentsDebuggingEnabled is static and applies to every WebView in the
            // process.
            Boolean isEnableH5DebugToolForDev = AppPreferences.Companion.getInstance().getBoolean("web_view_debug", false);
            if (isEnableH5DebugToolForDev) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        int webViewFeatureFlag = this.arguments.getInt(ARG_WEB_VIEW_FEATURE_FLAG);
        // A zero flag leaves the WebViewConfig defaults in place.
        if (webViewFeatureFlag != 0) {
            webViewFeatures.setFeatures(webViewFeatureFlag);
        }

        refreshLayout = view.findViewById(R.id.smart_refresh_layout);

        // With pull refresh off, zero drag rates keep the header from moving at all, besides
        // disabling the refresh itself.
        if (!pullRefreshEnabled) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableHeaderTranslationContent(true);
            refreshLayout.setDragRate(0);
            refreshLayout.setHeaderMaxDragRate(0);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Offline, the spinner is closed after 500 ms and no load starts.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    new Handler().postDelayed(() -> finishRefresh(), 500);
                    return;
                }
                if (webView != null) {
                    // The download listener is dropped during the reload; onPageFinished installs
                    // one again through initDownloadListener.
                    webView.setDownloadListener(null);
                }
                loadUrl(getCurrentUrl());
            }

            private void finishRefresh() {
                WebViewFragment.this.refreshLayout.finishRefresh(0);
            }
        });
        // rootView is kept so onDestroyView can detach it from its parent.
        return this.rootView = view;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored URL is upgraded like a fresh one, and the pull flag is applied to the
        // already-created refresh layout.
        if (savedInstanceState != null) {
            String url = savedInstanceState.getString("current_url");
            currentUrl = UrlRedirector.INSTANCE.upgradeToHttps(url);
            pullRefreshEnabled = savedInstanceState.getBoolean(WEB_VIEW_PULL, true);

            if (!pullRefreshEnabled) {
                refreshLayout.setEnableRefresh(false);
            }
        }

        // Features run first because they set showLoadingOnStart and the JavaScript setting the
        // bridge relies on; the clients come after so their callbacks see the bridge.
        applyWebViewFeatures();
        initJsApiModules();
        initWebViewClient();
        initChromeClient();
        if (showLoadingOnStart) {
            showLoadingDialog();
        }

    }

    @Override
    public void onResume() {
        // On the first resume currentUrl is null, so the argument URL is chosen, differs from
        // null, and is loaded, which sets currentUrl. On later resumes targetUrl is currentUrl
        // itself, so the method returns without loading.
        webView.onResume();
        super.onResume();
        String targetUrl;
        if (getCurrentUrl() != null) {
            targetUrl = getCurrentUrl();
        } else {
            targetUrl = arguments.getString(ARG_LOAD_URL);
        }
        if (targetUrl.equals(currentUrl)) {
            return;
        }
        loadUrl(targetUrl);
    }

    @Override
    public void onPause() {
        if (webView == null) {
            return;
        }
        super.onPause();
        // Pauses the WebView alongside the fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the URL the WebView is actually showing, not currentUrl.
        outState.putString("current_url", webView.getUrl());
        outState.putBoolean(WEB_VIEW_PULL, pullRefreshEnabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login the current URL is loaded again so the page sees the new session.
        if (requestCode == REQUEST_CODE_FOR_LOGIN) {
            loadUrl(currentUrl);
            return;
        }

        if (requestCode == REQUEST_CODE_FOR_PRODUCT_BUY) {
            if (webView != null) {
                // evaluateJavascript is used on newer API levels; older ones, or a thrown
                // exception, fall back to loading the same javascript: URL.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webView.loadUrl("javascript:reshPart()");
                } else {
                    try {
                        webView.evaluateJavascript("javascript:reshPart()", null);
                    } catch (Exception e) {
                        KLog.error(TAG, "", e);
                        webView.loadUrl("javascript:reshPart()");
                    }
                }
            }

            return;
        }

        if (requestCode == FILECHOOSER_REQUEST) {
            // Cancelled or empty results give the callback null; this callback is not cleared
            // afterwards.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
            }
        }
        // Codes outside the clip range go to dispatchResultAsync, chooser codes included;
        // handleImagePickResult maps those to type 0, which sendJsResultToWeb drops.
        if (requestCode > REQUEST_CODE_UPLOAD_IMG_AUTO_CLIP_BASE && requestCode < REQUEST_CODE_UPLOAD_IMG_AUTO_CLIP_END) {
            handlePictureTakerResult(requestCode, resultCode, data);
        } else {
            dispatchResultAsync(requestCode, resultCode, data);
        }

        // Each legacy callback is answered once and then cleared, so a second result for it is
        // ignored.
        if(requestCode==FILECHOOSER_REQUEST1){
            if (fileCallback == null) {
                return;
            }
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }else if(requestCode==FILECHOOSER_REQUEST2){
            if (filePathsCallback == null) {
                return;
            }
            // parseResult turns the result into a Uri array, or null when cancelled.
            filePathsCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathsCallback = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching rootView lets the same view be attached again when the view is recreated.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: dialog, refresh listener, page-visible interface and download listener,
        // then the WebView is removed from its parent before destroy. Nulling the field turns
        // later calls on this fragment into no-ops, since the public methods check for null.
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
        }
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface(JS_BRIDGE_CLIENT);
            }
            webView.setDownloadListener(null);

            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            try {
                // The bridge is released before the WebView it wraps is destroyed; a failure in
                // either is only logged.
                jsApiBridge.release();
                webView.destroy();
            } catch (Throwable e) {
                KLog.warn(TAG, "webview destroy error!!!", e);
            }
            webView = null;
        }
        super.onDestroy();
    }

    @Override
   public WebView getWebView() {
        // Null before onCreateView and after onDestroy.
        return webView;
    }

    @Override
    public void setEnablePullRefresh(boolean enable) {
        // Takes effect only if called before onCreateView, where the flag is read.
        pullRefreshEnabled = enable;
    }

    @Override
    public void setWebViewUIClient(IWebViewUIClient viewClient) {
        this.webViewUIClient = viewClient;
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void loadUrl(String url) {
        // No-op without a WebView; an empty URL shows a toast and loads nothing.
        if (webView == null) {
            return;
        }
        if (FP.empty(url)) {
            Toast.makeText(getActivity(), "网址不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // Every load through here is upgraded by UrlRedirector first, then loadUrlInternal decides
        // between reload and load.
        url = UrlRedirector.INSTANCE.upgradeToHttps(url);
        loadUrlInternal(url);
    }

    @Override
    public void loadJavaScript(String script, ValueCallback<String> callback) {
        if (webView != null) {
            try {
                // On failure the same script is passed to loadUrl, which runs it only when it is a
                // javascript: URL.
                webView.evaluateJavascript(script, callback);
            } catch (Exception e) {
                KLog.error(TAG, "", e);
                KLog.info(TAG, "switch to call loadUrl");
                webView.loadUrl(script);
            }
        }
    }

    @Override
    public void addJsApiModule(IJsApiModule module) {
        // Before onActivityCreated the bridge does not exist yet and the module is dropped without
        // notice.
        if (jsApiBridge != null) {
            jsApiBridge.addApiModule(module);
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJsInterface(Object object, String name) {
        if (webView == null) {
            return;
        }
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void enablePullRefresh(boolean enabled) {
        // Unlike setEnablePullRefresh, this acts on the live refresh layout and needs the view to
        // exist.
        refreshLayout.setEnableRefresh(enabled);
    }

    @Override
    public void setIJsSupportWebApi(IJsSupportWebApi jsSupportWebApi) {
        this.jsSupportWebApi = jsSupportWebApi;
    }

    private void initJsApiModules() {
        if (webView == null) {
            return;
        }
        // The bridge gets jsSupportWebApi as set at this moment, receives every module in
        // JsApiRegistry, and is then exposed under AndroidJSInterfaceV2.
        jsApiBridge = new JsApiBridge(webView, jsSupportWebApi);
        Map<String, IJsApiModule> modules = JsApiRegistry.INSTANCE.getModules();
        if (modules != null && modules.size() > 0) {
            for (Map.Entry<String, IJsApiModule> module : modules.entrySet()) {
                jsApiBridge.addApiModule(module.getValue());
            }
        }
        webView.addJavascriptInterface(jsApiBridge, ANDROID_JS_INTERFACE_V2);
    }

    protected void initChromeClient() {
        if (webView == null) {
            return;
        }
        if (webChromeClient == null) {
            webChromeClient = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (webViewUIClient != null) {
                        webViewUIClient.onReceivedTitle(view, title);
                    }
                }

                // These overloads carry no @Override; the one- and two-argument forms chain to the
                // three-argument one, which stores the callback, ignores acceptType and capture,
                // and always asks for any openable file.
                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    openFileChooser(valueCallback, "*/*");
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                    openFileChooser(valueCallback, acceptType, null);
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    fileCallback = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_REQUEST1);
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback1, WebChromeClient.FileChooserParams fileChooserParams) {
                    // A callback still pending from an earlier chooser is answered with null
                    // before being replaced, so that chooser is not left waiting.
                    if (filePathsCallback != null) {
                        filePathsCallback.onReceiveValue(null);
                        filePathsCallback = null;
                    }
                    filePathsCallback = filePathCallback1;
                    // createIntent builds the picker from the page's chooser parameters; if no
                    // activity can handle it, the callback is cleared and false tells WebView no
                    // chooser was shown.
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        startActivityForResult(intent, FILECHOOSER_REQUEST2);
                    } catch (ActivityNotFoundException e) {
                        filePathsCallback = null;
                        return false;
                    }

                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Progress goes straight to jsSupportWebApi, which must be set before any page
                    // loads.
                    jsSupportWebApi.setWebProgress(newProgress);
                }
            };
        }
        webView.setWebChromeClient(webChromeClient);
    }

    protected void initWebViewClient() {
        if (webView == null) {
            return;
        }
        if (webViewClient == null) {
            webViewClient = new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    KLog.warn(TAG, "onReceivedSslError error=" + error);
                    // SSL errors proceed only when ignoreSslErrors is true; otherwise the load is
                    // cancelled.
                    if (ignoreSslErrors) {
                        handler.proceed();
                        return;
                    }
                    handler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (webViewUIClient != null) {
                        // The title is passed on again from view.getTitle(), since the page title
                        // may be final only now.
                        webViewUIClient.onReceivedTitle(view, view.getTitle());
                        webViewUIClient.onPageFinished(view, url);
                    }

                    // Network images were blocked in loadUrlInternal and are let through once the
                    // page has finished.
                    webView.getSettings().setBlockNetworkImage(false);


                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true);
                    }
                    // The download listener is installed after every finished page, including
                    // after a refresh removed it.
                    initDownloadListener();
                    hideLoading();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The UI client sees the URL first and can claim it by returning true.
                    if (webViewUIClient != null && webViewUIClient.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }


                    // Any http-prefixed URL becomes currentUrl, whether or not this method loads
                    // it.
                    if (!FP.empty(url) && url.startsWith("http")) {
                        currentUrl = url;
                    }

                    // The view loads http or https URLs itself only when view.getHitTestResult()
                    // is null; other cases go to the default handling.
                    boolean isWebUrlValid = view != null && !FP.empty(url) && null == view.getHitTestResult() && (url.startsWith("http://") || url.startsWith("https://"));
                    if (isWebUrlValid) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // This overload only defers to the superclass.
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (webViewUIClient != null) {
                        webViewUIClient.onPageStarted(view, url, favicon);
                    }

                    super.onPageStarted(view, url, favicon);
                    if (url != null && !url.contains("file://")) {
                        currentUrl = url;
                    }
                    // A new page start hides the error layout and shows the WebView again.
                    errorLayout.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

                    // Back key events are claimed here, so the WebView does not act on them.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                        return true;
                    }
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // The error layout replaces the page only when the device is offline; other
                    // load errors leave the page visible.
                    if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                        errorLayout.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.INVISIBLE);
                    }
                }
            };
        }
        webView.setWebViewClient(webViewClient);
    }

    protected void initDownloadListener() {
        if (webView == null) {
            return;
        }
        if (downloadListener == null) {
            downloadListener = new DownloadListener() {
                @Override
                public void onDownloadStart(String url,
                                            String userAgent,
                                            String contentDisposition,
                                            String mimetype,
                                            long contentLength) {
                    KLog.info(TAG, "url=" + url);
                    KLog.info(TAG, "userAgent=" + userAgent);
                    KLog.info(TAG, "contentDisposition=" + contentDisposition);
                    KLog.info(TAG, "mimetype=" + mimetype);
                    KLog.info(TAG, "contentLength=" + contentLength);

                    // The default listener hands the download URL to any activity that can view
                    // it.
                    Uri uri = Uri.parse(url);

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    if (getActivity() != null) {
                        // 防止activity找不到崩溃
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            KLog.info(TAG, "can not found activity by this intent:" + intent);
                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        }
        webView.setDownloadListener(downloadListener);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void applyWebViewFeatures() {
        if (webView == null) {
            KLog.warn(TAG, "warnning: fail apply webview feature, target webview is null.");
            return;
        }
        //showLoadingOnStart 默认为true
        if (webViewFeatures.hasFeature(32)) {
            showLoadingOnStart = true;
        } else {
            showLoadingOnStart = false;
        }
        if (webViewFeatures.hasFeature(16)) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            if (webView.getBackground() != null) {
                webView.getBackground().setAlpha(0);
            }
        }
        try {
            if (webViewFeatures.hasFeature(1)) {
                // Adding the interface and switching JavaScript may throw; the error is only
                // logged and the remaining settings still apply.
                webView.addJavascriptInterface(new JsActivityBridge(getActivity()), JS_BRIDGE_CLIENT);
                webView.getSettings().setJavaScriptEnabled(true);
            } else {
                webView.getSettings().setJavaScriptEnabled(false);
            }
        } catch (Throwable t) {
            KLog.info(TAG, "", t);
        }

        if (webViewFeatures.hasFeature(2)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        if (webViewFeatures.hasFeature(4)) {
            webView.clearFormData();
        }

        if (webViewFeatures.hasFeature(8)) {
            webView.clearHistory();
        }
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure subresources load on a secure page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 在默认userAgent后追加后缀
        String userAgentSuffix = UserAgentHolder.INSTANCE.getUserAgentSuffix();

        if (!FP.empty(userAgentSuffix)) {
            // The suffix follows the default agent after one space, so default agent A and suffix
            // B give "A B"; an empty suffix leaves the agent unchanged.
            String defaultUserAgent = webView.getSettings().getUserAgentString();
            defaultUserAgent = defaultUserAgent + " " + userAgentSuffix;
            webView.getSettings().setUserAgentString(defaultUserAgent);
        }
    }

    @Override
    public void showLoadingDialog() {
        // No dialog while the activity is gone or finishing.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder()
                    .text(getString(R.string.loading))
                    .canceledOnTouchOutside(true)
                    .build();
        }
        loadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // Safe to call whether or not the dialog was ever built.
            loadingDialog.dismissSafely();
        }
    }

    private void loadUrlInternal(String url) {
        if (webView == null) {
            return;
        }
        // currentUrl is set before the comparison below, which relies on it.
        this.currentUrl = url;
        // Network images stay blocked until onPageFinished lets them through.
        webView.getSettings().setBlockNetworkImage(true);
        boolean equals = (webView.getUrl() != null && (currentUrl.equals(webView.getUrl()) || webView.getUrl().equals(currentUrl + "#/")));
        if (equals) {
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
    }


    private String getCurrentUrl() {
        return currentUrl;
    }

    // 将选图结果通过unifiedResultToWeb回调给H5
    private void handlePictureTakerResult(final int requestCode, int resultCode, Intent data) {
        if (webView == null) {
            return;
        }
        int type = 0;
        final String[] imgSrc;
        // A cancelled result or missing data sends type 0 with CODE_ERROR and an empty array at
        // once.
        if (resultCode == Activity.RESULT_CANCELED || null == data) {
            String failedResult = String.format(UNIFIED_FEATRUE_TO_WEB_FORMAT, 0, CODE_ERROR, "", "[]");
            KLog.info(TAG, "[handlePictureTaker].[cancel]");
            webView.loadUrl(failedResult);
        } else {

            switch (requestCode) {
                case REQUEST_CODE_UPLOAD_IMG_DIRECT:
                    // Each request code maps to a type (1, 2 or 3) and an image path list; any
                    // other code in the clip range gives an empty list, which postThumbnailResult
                    // reports as CODE_ERROR.
                    imgSrc = data.getStringArrayExtra(PORTRAIT_CLIP_KEY);
                    type = 1;
                    break;
                case REQUEST_CODE_UPLOAD_IMG_AUTO_CLIP:
                    // The auto-clip result carries one path as a string, so it is wrapped in a
                    // one-element array.
                    imgSrc = new String[]{data.getStringExtra(PORTRAIT_CLIP_KEY)};
                    type = 2;
                    break;
                case REQUEST_CODE_UPLOAD_IMG_MULTI:
                    imgSrc = data.getStringArrayExtra(PORTRAIT_CLIP_KEY);
                    type = 3;
                    break;
                default:
                    imgSrc = new String[]{};
                    break;
            }
            final int finalType = type;

            // Encoding is queued on TaskScheduler with zero delay instead of running in
            // onActivityResult.
            TaskScheduler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Base64图片回调
                    postThumbnailResult(imgSrc, finalType);
                }
            }, 0);

        }
    }

    private void postThumbnailResult(String[] imgSrc, final int type) {
        //Base64图片回调
        int resultCode = CODE_SUCCESS;
        // The assignment inside the ternary sets resultCode to CODE_ERROR when imgSrc is empty,
        // and base64 is then ""; otherwise resultCode stays CODE_SUCCESS and base64 is the JSON
        // from encodeAllToJson.
        final String base64 = FP.empty(imgSrc) ? (resultCode = CODE_ERROR) == CODE_SUCCESS ? "" : "" : ImageBase64Encoder.encodeAllToJson(imgSrc);
        final int finalResultCode = resultCode;
        // The result is handed to the main looper, where WebView calls belong.
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendResultToWeb(type, finalResultCode, base64);
                }
            });
        }
    }

    private void sendResultToWeb(int type, int resultCode, String base64) {
        if (webView == null) {
            return;
        }
        // base64 is inserted as the data field, with an empty message.
        String successResult = String.format(UNIFIED_FEATRUE_TO_WEB_FORMAT, type, resultCode, "", base64);
        KLog.info(TAG, "[handlePictureTaker].type=" + type + ",len=" + successResult.length());
        webView.loadUrl(successResult);

    }

    private void dispatchResultAsync(final int requestCode, final int resultCode, final Intent data) {
        // Only OK results with data are processed; anything else is dropped with no reply to the
        // page.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        TaskScheduler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleImagePickResult(requestCode, data);
            }
        }, 0);
    }

    private void handleImagePickResult(int requestCode, Intent data) {
        String jsonResult = null;
        int type = 0;
        // Multi and single picks read a path array and become types 3 and 2. The social codes
        // build from an empty array, which gives null, so sendJsResultToWeb drops types 4 and 5;
        // the default leaves type 0, also dropped.
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMG_MULTI:
                String[] multiPortrait = data.getStringArrayExtra(PORTRAIT_CLIP_KEY);
                jsonResult = buildThumbnailJson(multiPortrait);
                type = RET_CODE_MULTI;
                break;
            case REQUEST_CODE_PICK_IMG_SINGLE:
                String[] singlePortrait = data.getStringArrayExtra(PORTRAIT_CLIP_KEY);
                jsonResult = buildThumbnailJson(singlePortrait);
                type = RET_CODE_SINGLE;
                break;
            case REQUEST_CODE_UPLOAD_IMG_DIRECT_FOR_SOCIAL_WEB:
                jsonResult = buildThumbnailJson(new String[]{});
                type = RET_CODE_SOCIAL_MULTI;
                break;
            case REQUEST_CODE_UPLOAD_IMG_AUTO_CLIP_FOR_SOCIAL_WEB:
                jsonResult = buildThumbnailJson(new String[]{});
                type = RET_CODE_SOCIAL_SINGLE;
                break;
            default:
                break;
        }
        // 主线程发送到H5
        final String finaljsonResult = jsonResult;
        final int finalType = type;
        if (mainHandler != null) {
            // Delivery moves back to the main looper for the WebView call.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendJsResultToWeb(finaljsonResult, finalType);
                }
            });
        }
    }

    private void sendJsResultToWeb(String result, int type) {
        // Empty results and type 0 never reach the page.
        if (FP.empty(result) || webView == null) {
            return;
        }
        if (type == 0) {
            return;
        }
        // The JSON text goes inside the single-quoted JSON.parse argument, keyed by type.
        String successResult = String.format(UNIFIED_FEATRUE_JSON_TO_WEB_FORMAT, type, result);
        KLog.info(TAG, "" + type + ",len=" + successResult.length());
        webView.loadUrl(successResult);
    }


    /**
     * 构建JSON形式图片对象列表
     */
    private String buildThumbnailJson(String[] payloads) {
        // Null or empty input gives null; entries the encoder returns null for are skipped, so
        // three paths with one failing give a two-element array, and all failing give null.
        if (payloads == null || payloads.length <= 0) {
            return null;
        }
        int pos = 0;
        JSONArray imgSizes = new JSONArray();
        while (pos < payloads.length) {
            JSONObject json = ImageBase64Encoder.encodeThumbnail(payloads[pos]);
            if (json != null) {
                imgSizes.put(json);
            }

            ++pos;
        }
        if (imgSizes.length() > 0) {
            KLog.info("handleThumbnailRetToWeb", "[ReturnBase64ImgToWeb].imgSizes=" + imgSizes.length());
            return imgSizes.toString();
        } else {
            return null;
        }
    }


    /**
     * Holds the activity from getActivity() at the time applyWebViewFeatures ran; added only when
     * hasFeature(1) is true.
     */
    class JsActivityBridge {
        Activity activity;

        JsActivityBridge(Activity activity) {
            this.activity = activity;
        }

        /**
         * 当 Web 端调用 YYClient.finishActivity() js 方法时调用此方法，供外层 Activity 退出使用
         */
        @JavascriptInterface
        public void finishActivity() {
            activity.finish();
        }
    }
}
