/*
 * Hosts a WebView inside a Fragment. Static factories put the target URL (run through
 * HttpsUpgradeHelper), optional inline HTML and a feature bit mask into the argument Bundle, which
 * onCreate captures and onCreateView reads. onActivityCreated then applies the feature settings,
 * registers the JavaScript bridge, installs the page and chrome clients and shows the loader.
 * onResume chooses what to load. The page client keeps currentUrl in step with navigation and
 * toggles the loading view. onActivityResult turns picked or cropped images into JavaScript calls:
 * the encoding runs as a ScheduledTaskRunner task, and the result is posted back through the main
 * handler.
 */
package tv.athena.live.component.business.activitybar.webview.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.live.api.activitybar.bean.ActivityBarConfig;
import tv.athena.live.api.activitybar.bean.WebViewFeature;
import tv.athena.live.api.activitybar.service.IJsApiModule;
import tv.athena.live.api.activitybar.service.IJsSupportWebApi;
import tv.athena.live.api.activitybar.service.IWebViewFragment;
import tv.athena.live.api.activitybar.service.IWebViewUIClient;
import tv.athena.live.component.business.activitybar.webview.util.HttpsUpgradeHelper;
import tv.athena.live.component.business.activitybar.webview.WebViewConfig;
import tv.athena.live.component.business.activitybar.webview.util.ImageBase64Encoder;
import tv.athena.live.component.business.activitybar.webview.util.ScheduledTaskRunner;
import tv.athena.live.component.business.activitybar.webview.jsapi.JsApiBridge;
import tv.athena.live.media.R;
import tv.athena.live.utils.AthliveLog;
import tv.athena.util.FP;

/**
 * @Description: WebView Fragment接口，封装了WebView相关操作
 */
public class WebViewFragment extends Fragment implements IWebViewFragment {

    private static final String TAG = "WebViewFragment";

    /**
     * Taken from the inflated layout in onCreateView and set to null in onDestroy. Almost every
     * method returns early while it is null, except loadUrl(String), which keeps its URL in
     * pendingUrl instead.
     */
    private WebView webView;

    private String currentUrl;

    /**
     * Set through setLocalUrl. When non-empty, onResume loads it directly through loadUrlInternal,
     * skipping the https upgrade and any request headers.
     */
    private String localUrl;

    /**
     * 加载中进度视图
     */
    private View loadingView;

    /**
     * Bundle from the factory methods, captured in onCreate. onCreateView and onResume read it
     * without a null check, so the fragment must be built through a factory or otherwise given
     * arguments.
     */
    private Bundle arguments;

    private View rootView;

    /**
     * Container from the layout, exposed by getTitleBar. onDestroyView removes its children.
     */
    private FrameLayout titleBar;

    private boolean pullEnabled = false;
    /**
     * Recomputed from feature bit 32 in applyWebViewFeatures. While false, showLoading and
     * hideLoading never touch loadingView, and onDestroy skips hiding it.
     */
    private boolean loadingEnabled = true;

    /**
     * Bound to the main looper, so results from ScheduledTaskRunner tasks and scripts from
     * loadJavaScript reach the WebView on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ActivityBarConfig activityBarConfig;
    /**
     * Stored by the chrome client's openFileChooser methods. It receives the picked Uri, or null,
     * in onActivityResult for request code 2001.
     */
    private ValueCallback<Uri> fileChooserCallback;

    /**
     * Holds a URL passed to loadUrl(String) before the WebView exists. onResume uses it only when
     * both currentUrl and the load_url argument are empty.
     */
    private String pendingUrl;

    /**
     * Optional listener, called after the activity bar UI in each page callback. Its
     * shouldOverrideUrlLoading can consume a navigation.
     */
    private IWebViewUIClient uiClient;

    /**
     * A listener supplied by the caller takes the place of the default one built in
     * setupDownloadListener. The listener is attached each time a page finishes.
     */
    private DownloadListener downloadListener;

    /**
     * Built on the first setup call and reused, so renderer-crash recovery reattaches the same
     * client object.
     */
    private WebViewClient webViewClient;

    /**
     * Created once like webViewClient and reattached on every setupChromeClient call.
     */
    private WebChromeClient webChromeClient;

    /**
     * Bit mask of WebView options. A zero value from the arguments or from setWebViewFeature is
     * ignored, so the default mask stays in place.
     */
    private final WebViewFeature webViewFeature = new WebViewFeature();

    /**
     * Created by setupJsApi. addJsApiModule does nothing until it exists, and onDestroy releases
     * it.
     */
    private JsApiBridge jsApiBridge;
    /**
     * JavaScript name under which jsApiBridge is exposed. A non-empty name from the config
     * replaces this default, and onDestroy removes the interface by the same name.
     */
    private String jsRegisterName = "AndroidJSInterfaceV2";

    private IJsSupportWebApi jsSupportWebApi;

    /**
     * WebView 加载 URL
     *
     * @param url 加载url
     */
    public static WebViewFragment createWithUrl(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        // The URL goes through upgradeToHttps here, and loadUrl runs it through again when
        // onResume loads it.
        arguments.putString("load_url", HttpsUpgradeHelper.upgradeToHttps(url));
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * 创建WebView Fragment
     */
    public static WebViewFragment create() {
        WebViewFragment fragment = new WebViewFragment();
        // The empty Bundle keeps onCreateView and onResume from reading null arguments. Such a
        // fragment loads only what pendingUrl, localUrl or a later loadUrl call supplies.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * WebViewFragment
     *
     * @param context Context
     * @param url     加载url
     * @param feature WebView属性
     */
    public static WebViewFragment createWithFeature(
        Context context,
        String url,
        WebViewFeature feature
    ) {
        // Delegates to createWithData with no inline HTML.
        return createWithData(context, url, "", feature);
    }

    /**
     * WebViewFragment
     *
     * @param context  Context
     * @param url      加载url
     * @param htmlData 本地html数据
     * @param feature  WebView属性
     */
    public static WebViewFragment createWithData(
        Context context,
        String url,
        String htmlData,
        WebViewFeature feature
    ) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("load_url", HttpsUpgradeHelper.upgradeToHttps(url));
        arguments.putString("load_data", htmlData);
        // feature must be non-null here. Its value is stored as an int, and onCreateView applies
        // it only when it is non-zero.
        arguments.putInt("web_view_feature", feature.getFeatureValue());
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * create with feature type and url
     *
     * @param context      Context
     * @param url          加载url
     * @param feature_type While view Feature type
     */
    public static WebViewFragment createWithFeatureValue(
        Context context,
        String url,
        int feature_type
    ) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("load_url", HttpsUpgradeHelper.upgradeToHttps(url));
        // Stores the raw mask. A value of 0 leaves the default WebViewFeature untouched in
        // onCreateView.
        arguments.putInt("web_view_feature", feature_type);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * 设置activity bar配置
     *
     * @param config 配置
     */
    public void setActivityBarConfig(ActivityBarConfig config) {
        // Must be set before onActivityCreated to affect the JS modules, register name and loading
        // state set up there. The page and chrome callbacks read it each time they fire.
        activityBarConfig = config;
    }

    /**
     * 初始化基础参数
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here; the later lifecycle methods read this field rather than calling
        // getArguments again.
        arguments = getArguments();
    }

    /**
     * Fragment创建View
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // A WebView left from an earlier view of this same fragment instance is destroyed before
        // the field points at the newly inflated one.
        if (webView != null) {
            //复用webview时，上一个webview没有释放
            webView.destroy();
        }
        titleBar = view.findViewById(R.id.title);
        webView = view.findViewById(R.id.ptr_webview);
        //设置webview属性
        loadingView = view.findViewById(R.id.progress);
        // getInt returns 0 when the key is absent, as for createWithUrl, so the default feature
        // mask is kept.
        int webViewFeatureType = arguments.getInt("web_view_feature");
        if (webViewFeatureType != 0) {
            webViewFeature.setFeatureValue(webViewFeatureType);
        }

        rootView = view;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the URL that onSaveInstanceState stored, so onResume prefers it over the
        // original argument URL.
        if (savedInstanceState != null) {
            currentUrl = HttpsUpgradeHelper.upgradeToHttps(savedInstanceState.getString("current_url"));
        }
        // Order matters. Features come first, so JavaScript is enabled and loadingEnabled is
        // computed. The bridge and clients follow. showLoading runs last because it depends on
        // loadingEnabled.
        applyWebViewFeatures();

        setupJsApi();

        setupWebViewClient();

        setupChromeClient();

        showLoading();
    }

    public FrameLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public void onResume() {
        // Source priority: inline HTML, then localUrl, then currentUrl, then the load_url
        // argument, then pendingUrl. Example: with no HTML, no local URL and currentUrl null, a
        // createWithUrl fragment loads its argument URL.
        webView.onResume();
        super.onResume();

        String url;
        String htmlData = arguments.getString("load_data");
        // Inline HTML is loaded again on every resume, because this branch returns before any
        // already-loaded check.
        if (!FP.empty(htmlData)) {
            loadHtmlData(htmlData);
            return;
        }
        // localUrl is also loaded on every resume. loadUrlInternal turns a repeat of the shown URL
        // into reload().
        if (!FP.empty(localUrl)){
            loadUrlInternal(localUrl);
            return;
        }
        if (getCurrentUrl() != null) {
            url = getCurrentUrl();
        } else {
            url = arguments.getString("load_url");
            if (TextUtils.isEmpty(url)) {
                url = pendingUrl;
            }
        }

        // && binds tighter than ||. The method returns when the URL is empty, or when it equals
        // currentUrl and the WebView already has a page. Example: resuming with currentUrl still
        // displayed returns here without reloading.
        if (TextUtils.isEmpty(url) || url.equals(currentUrl) && webView.getUrl() != null) {
            return;
        }

        // Headers come only from a serializable request_header argument. A null or empty map means
        // nothing is loaded on this pass.
        if (arguments.containsKey("request_header")) {
            HashMap<String, String> requestHeaders = (HashMap<String, String>) arguments
                .getSerializable("request_header");
            if (requestHeaders != null && !requestHeaders.isEmpty()) {
                loadUrl(url, requestHeaders);
            }
        } else {
            loadUrl(url);
        }
    }

    @Override
    public void onPause() {
        if (webView == null) {
            return;
        }
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's own URL rather than currentUrl, so a restored fragment reopens the
        // page that was last displayed.
        outState.putString("current_url", webView.getUrl());
        outState.putBoolean("WEB_VIEW_PULL", pullEnabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 重新加载当前URL
        if (requestCode == 7100) {
            // Reloads through loadUrl. If currentUrl is empty, the config error callback receives
            // code 10 instead.
            loadUrl(currentUrl);
            return;
        }

        // 处理刷新部分内容消息接口调用
        if (requestCode == 7200) {
            if (webView != null) {
                // evaluateJavascript is used above JELLY_BEAN_MR2. A javascript: URL through
                // loadUrl covers older versions and the case where evaluateJavascript throws.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webView.loadUrl("javascript:reshPart()");
                } else {
                    try {
                        webView.evaluateJavascript("javascript:reshPart()", null);
                    }catch (Exception e){
                        AthliveLog.logErrorWithThrowable("WebViewFragment", "", e);
                        webView.loadUrl("javascript:reshPart()");
                    }
                }
            }
            return;
        }

        if (requestCode == 2001) {
            // The chooser callback gets the returned Uri only for RESULT_OK with data, and null
            // otherwise. Execution then continues to the range check below.
            Uri result = null;

            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }

            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(result);
            }
        }

        // Codes 6101 to 6899 go to the picture-taker handler, which also reports cancellation.
        // Every other code that reaches here, including 2001, goes to dispatchPictureResult, which
        // ignores results that are not OK or have no data.
        if (requestCode > 6100 &&
            requestCode < 6900) {
            handlePictureTakerResult(requestCode, resultCode, data);
        } else {
            dispatchPictureResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the root view from whatever container it was added to.
        if (rootView != null && rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (titleBar != null) {
            titleBar.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        if (loadingEnabled) {
            hideLoading();
        }
        // Teardown order: detach the WebView from its parent, stop loading, release the bridge,
        // remove its interface, then destroy. Any throwable is logged, so super.onDestroy still
        // runs.
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface("YYClient");
            }
            webView.setDownloadListener(null);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null)
                parent.removeView(webView);
            try {
                webView.stopLoading();
                jsApiBridge.release();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    webView.removeJavascriptInterface(jsRegisterName);
                }
                webView.destroy();
            } catch (Throwable e) {
                AthliveLog.logWarnFormatted(TAG, "webview destroy error!!!", e);
            }
            // Nulling the field makes later posted runnables, such as sendPictureResultToWeb and
            // loadJavaScript tasks, return early.
            webView = null;
        }
        super.onDestroy();
    }

    //=========================IWebViewFragment接口实现=============================

    /**
     * 获取WebView实例
     */
    @Override
    public WebView getWebView() {
        // Returns null before onCreateView and after onDestroy.
        return webView;
    }

    @Override
    public void setWebViewUIClient(IWebViewUIClient client) {
        // Read each time a callback fires, so it can be set or replaced at any point.
        uiClient = client;
    }

    /**
     * 设置下载监听
     */
    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        // Takes effect when the next page finishes, because setupDownloadListener attaches it from
        // onPageFinished. Passing null lets that method build the default listener.
        this.downloadListener = downloadListener;
    }

    /**
     * 设置本地缓存URL
     */
    @Override
    public void setLocalUrl(String url) {
        // Does not load anything by itself. onResume picks it up on the next resume, ahead of any
        // remote URL.
        this.localUrl = url;
    }

    /**
     * 设置WebView属性
     */
    @Override
    public void setWebViewFeature(WebViewFeature feature) {
        if (feature == null || webViewFeature == null) {
            return;
        }
        // Only updates the stored mask. WebView settings change only when applyWebViewFeatures
        // runs again, in onActivityCreated or after a renderer crash. onCreateView overwrites the
        // mask when the arguments carry a non-zero value.
        int type = feature.getFeatureValue();
        if (type != 0) {
            webViewFeature.setFeatureValue(type);
        }
    }

    /**
     * WebView加载URL
     */
    @Override
    public void loadUrl(String url) {
        if (webView == null) {
            // Before the view exists, the URL is kept for onResume to fall back on.
            pendingUrl = url;
            return;
        }
        if (FP.empty(url)) {
            // An empty URL is not loaded; instead it is reported to the config's error callback
            // with code 10.
            if (activityBarConfig != null) {
                if (activityBarConfig.getErrorCallback() != null) {
                    activityBarConfig.getErrorCallback().onError(10);
                }
            }
            return;
        }
        loadUrlInternal(HttpsUpgradeHelper.upgradeToHttps(url));
    }

    /**
     * WebView加载URL(自定义请求头)
     */
    @Override
    public void loadUrl(String url, HashMap<String, String> header) {
        // Unlike loadUrl(String), a call made before the WebView exists is not remembered.
        if (webView == null) {
            return;
        }
        if (FP.empty(url)) {
            if (activityBarConfig != null) {
                if (activityBarConfig.getErrorCallback() != null) {
                    activityBarConfig.getErrorCallback().onError(10);
                }
            }
            return;
        }
        loadUrlWithHeaders(HttpsUpgradeHelper.upgradeToHttps(url), header);
    }

    /**
     * 加载JS内容
     */
    @Override
    public void loadJavaScript(final String script, final ValueCallback<String> callback) {
        // Posted to the main handler, so callers may invoke this from any thread. If the WebView
        // is destroyed before the runnable runs, the script is not executed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webView == null)
                    return;
                try {
                    webView.evaluateJavascript(script, callback);
                } catch (Exception e) {
                    AthliveLog.logErrorWithThrowable("WebViewFragment", "", e);
                    // The fallback hands the script to loadUrl, which executes it only when it is
                    // written as a javascript: URL.
                    webView.loadUrl(script);
                }
            }
        });
    }


    /**
     * 添加JS API
     */
    @Override
    public void addJsApiModule(IJsApiModule module) {
        // Has no effect until setupJsApi has created the bridge. Modules needed from the start
        // come from the ActivityBarConfig list instead.
        if (jsApiBridge != null) {
            jsApiBridge.addModule(module);
        }
    }

    /**
     * 添加js接口
     *
     * @param object JS接口对象
     * @param name   JS中的接口名
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object object, String name) {
        // Does nothing before onCreateView has assigned the WebView.
        if (webView == null) {
            return;
        }
        webView.addJavascriptInterface(object, name);
    }

    /**
     * 显示Loading图
     */
    @Override
    public void showLoading() {
        // The activity bar UI gets the first chance. If its showLoadingDialog returns true, it
        // shows its own loader and the built-in view stays hidden. The built-in view also requires
        // loadingEnabled.
        boolean isShowDialog = true;
        if (activityBarConfig != null && activityBarConfig.getIActivityBarUI() != null) {
            isShowDialog = !activityBarConfig.getIActivityBarUI().showLoadingDialog();
        }
        if (isShowDialog && loadingEnabled) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏Loading图
     */
    @Override
    public void hideLoading() {
        // Same rule as showLoading: a true result from hideDialog means the UI handled it, and
        // loadingView is left as is.
        boolean isHideDialog = true;
        if (activityBarConfig != null && activityBarConfig.getIActivityBarUI() != null) {
            isHideDialog = !activityBarConfig.getIActivityBarUI().hideDialog();
        }
        if (isHideDialog && loadingEnabled) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setIJsSupportWebApi(IJsSupportWebApi jsSupportWebApi) {
        // Read only when setupJsApi builds the bridge. It must be set before onActivityCreated, or
        // before a renderer-crash recovery, to be used.
        this.jsSupportWebApi = jsSupportWebApi;
    }


    /**
     * 设置当前WebView的JS API
     */
    private void setupJsApi() {
        // Also called after a renderer crash. Each call builds a new bridge and registers it under
        // the chosen name, so the page then talks to the newest bridge.
        if (webView == null) {
            return;
        }
        jsApiBridge = new JsApiBridge(webView, jsSupportWebApi);
        if (activityBarConfig != null
            && activityBarConfig.getIJsApiModules() != null
            && activityBarConfig.getIJsApiModules().size() > 0) {
            for (IJsApiModule module : activityBarConfig.getIJsApiModules()) {
                // Null entries in the configured module list are skipped.
                if (module == null) {
                    continue;
                }
                jsApiBridge.addModule(module);
            }
        }

        if (activityBarConfig != null) {
            if (!TextUtils.isEmpty(activityBarConfig.getJsRegisterName())) {
                jsRegisterName = activityBarConfig.getJsRegisterName();
            }
        }
        webView.addJavascriptInterface(jsApiBridge, jsRegisterName);
    }

    protected void setupChromeClient() {
        if (webView == null) {
            return;
        }
        if (webChromeClient == null) {
            // Titles go to the activity bar UI first, then to uiClient. The openFileChooser
            // methods store the upload callback that onActivityResult completes for request code
            // 2001.
            webChromeClient = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (activityBarConfig != null
                        && activityBarConfig.getIActivityBarUI() != null)

                        activityBarConfig.getIActivityBarUI().onReceivedTitle(view, title);

                    if (uiClient != null) {
                        uiClient.onReceivedTitle(view, title);
                    }
                    super.onReceivedTitle(view, title);
                }

                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                    fileChooserCallback = uploadFile;
                }

                public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                    fileChooserCallback = uploadFile;
                }
            };
        }
        webView.setWebChromeClient(webChromeClient);
    }

    protected void setupWebViewClient() {
        if (webView == null) {
            return;
        }
        if (webViewClient == null) {
            // Every callback notifies the activity bar UI before uiClient. The built-in behaviour
            // then keeps currentUrl, image blocking, the download listener and the loader in step
            // with page events.
            webViewClient = new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The SSL handler is passed to the config's error callback. Without a
                    // callback, nothing here calls proceed or cancel on it.
                    AthliveLog.logWarn(TAG, "onReceivedSslError error=" + error);
                    if (activityBarConfig != null && activityBarConfig.getErrorCallback() != null)
                        activityBarConfig.getErrorCallback().onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (activityBarConfig != null
                        && activityBarConfig.getIActivityBarUI() != null)
                        activityBarConfig.getIActivityBarUI().onPageFinished(view, url);
                    if (uiClient != null) {
                        uiClient.onPageFinished(view, url);
                    }
                    super.onPageFinished(view, url);
                    // The load helpers block network images while a page loads. The block is
                    // lifted here, then the download listener is attached and the loader hidden.
                    if (webView != null) {
                        webView.getSettings().setBlockNetworkImage(false);
                    }

                    setupDownloadListener();
                    hideLoading();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean consumed = false;
                    if (activityBarConfig != null
                        && activityBarConfig.getIActivityBarUI() != null
                        && activityBarConfig.getIActivityBarUI().shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                    if (uiClient != null) {
                        consumed = uiClient.shouldOverrideUrlLoading(view, url);
                        if (consumed) {
                            return true;
                        }
                    }
                    if (!FP.empty(url)
                        && url.startsWith("http")) {
                        currentUrl = url;
                    }
                    // http或https的URL，以当前view加载

                    if (view != null && !FP.empty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        // Other schemes get WebViewClient's default handling.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The loader is shown on every page start, including redirects; onPageFinished
                    // hides it again.
                    showLoading();
                    if (activityBarConfig != null
                        && activityBarConfig.getIActivityBarUI() != null) {
                        activityBarConfig.getIActivityBarUI().onPageStarted(view, url, favicon);
                    }
                    if (uiClient != null) {
                        uiClient.onPageStarted(view, url, favicon);
                    }

                    super.onPageStarted(view, url, favicon);
                    if (url != null && !url.contains("file://")) {
                        currentUrl = url;
                    }
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    // Returning true for the back key means the WebView does not handle it,
                    // leaving it to the host application.
                    int keyCode = event.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

                    // 渲染进程退出后重新初始化WebView并加载当前URL
                    applyWebViewFeatures();
                    setupJsApi();
                    setupWebViewClient();
                    setupChromeClient();
                    webView.loadUrl(currentUrl);
                    return true;
                }
            };
        }
        webView.setWebViewClient(webViewClient);
    }

    protected void setupDownloadListener() {
        if (webView == null) {
            return;
        }
        // The default listener sends the download URL to any activity that can view it. When none
        // resolves, it reports error code 11 to the config. It does nothing while the fragment has
        // no activity.
        if (downloadListener == null) {
            downloadListener = new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                            String mimetype, long contentLength) {
                    AthliveLog.logInfo(TAG, "url=" + url);
                    AthliveLog.logInfo(TAG, "userAgent=" + userAgent);
                    AthliveLog.logInfo(TAG, "contentDisposition=" + contentDisposition);
                    AthliveLog.logInfo(TAG, "mimetype=" + mimetype);
                    AthliveLog.logInfo(TAG, "contentLength=" + contentLength);

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    if (getActivity() != null) {
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            AthliveLog.logInfo(TAG, "can not found activity by this intent:" + intent);
                            if (activityBarConfig != null) {
                                if (activityBarConfig.getErrorCallback() != null)
                                    activityBarConfig.getErrorCallback().onError(11);
                            }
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
            AthliveLog.logWarn(TAG, "warnning: fail apply webview feature, target webview is null.");
            return;
        }

        // Bit 32 enables the built-in loading view. Without it, showLoading and hideLoading leave
        // loadingView alone.
        if (webViewFeature.isSupportFeature(32)) {
            loadingEnabled = true;
        } else {
            loadingEnabled = false;
        }

        /* 透明 */
        if (webViewFeature.isSupportFeature(16)) {
            // Clears both the background colour and the background drawable's alpha, so nothing
            // paints behind the page.
            webView.setBackgroundColor(Color.TRANSPARENT);
            if (webView.getBackground() != null) {
                webView.getBackground().setAlpha(0);
            }
        }

        try {
            // Bit 1 turns JavaScript on and exposes a JsBridge as YYClient, through which a page
            // can finish the host activity. Without the bit, JavaScript is turned off and YYClient
            // is not added.
            if (webViewFeature.isSupportFeature(1)) {
                webView.addJavascriptInterface(new JsBridge(getActivity()), "YYClient");
                webView.getSettings().setJavaScriptEnabled(true);
            } else {
                webView.getSettings().setJavaScriptEnabled(false);
            }
        } catch (Throwable e) {
            AthliveLog.logInfoFormatted(TAG, "", e);
        }

        /* 缓存策略 默认策略 */
        if (webViewFeature.isSupportFeature(2)) {
            // Bit 2 keeps the default cache mode. Otherwise every load bypasses the cache.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        /* 清除表单数据 */
        if (webViewFeature.isSupportFeature(4)) {
            webView.clearFormData();
        }

        /* 清历史记录 */
        if (webViewFeature.isSupportFeature(8)) {
            webView.clearHistory();
        }

        /* 禁止长按啊 */
        if (webViewFeature.isSupportFeature(64)) {
            if (webView instanceof View) {
                // Consuming every long click keeps the WebView's default long-press handling from
                // running.
                webView.setOnLongClickListener(v -> true);
            }
        }

        // 内置缩放控制
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上系统默认禁止在安全的来源（https）中使用不安全的内容（http）
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置API webview 渲染优化
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        /* 在UserAgent中增添自定义标识 */
        if (!FP.empty(WebViewConfig.getUrl())) {
            // Appends the configured value to the current user agent, separated by a space,
            // whenever it is non-empty.
            String currentUserAgent = webView.getSettings().getUserAgentString();
            currentUserAgent += " " + WebViewConfig.getUrl();
            webView.getSettings().setUserAgentString(currentUserAgent);
        }
    }

    /**
     * 加载URL操作
     *
     * @param url 加载url
     */
    private void loadUrlInternal(String url) {
        if (webView == null) {
            return;
        }
        // Records the URL before loading and blocks network images until onPageFinished lifts the
        // block.
        currentUrl = url;
        webView.getSettings().setBlockNetworkImage(true);

        // 当前WebView已显示该URL时直接刷新
        if (webView.getUrl() != null && (currentUrl.equals(webView.getUrl()) || webView.getUrl().equals(currentUrl + "#/"))) {
            webView.reload();
        } else {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * WebView 加载自定义请求头Url
     *
     * @param url           请求Url
     * @param requestHeader 自定义请求头
     */
    private void loadUrlWithHeaders(String url, HashMap<String, String> requestHeader) {
        if (webView == null) {
            return;
        }
        // Same bookkeeping as loadUrlInternal. The headers are sent only on a new load, not in the
        // reload branch.
        currentUrl = url;
        webView.getSettings().setBlockNetworkImage(true);

        // 当前WebView已显示该URL时直接刷新
        if (webView.getUrl() != null && (currentUrl.equals(webView.getUrl()) || webView.getUrl()
            .equals(currentUrl + "#/"))) {
            webView.reload();
        } else {
            webView.loadUrl(currentUrl, requestHeader);
        }
    }

    private void loadHtmlData(String htmlData) {
        if (webView == null) {
            return;
        }
        // Does not change currentUrl. Images stay blocked until onPageFinished.
        webView.getSettings().setBlockNetworkImage(true);
        webView.loadData(htmlData, "text/html", "utf-8");
    }

    private String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 返回base64图片js回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    private void handlePictureTakerResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or data-less results immediately call window.unifiedResultToWeb with type 0,
        // status 2 and an empty array. Otherwise the request code picks the type, and encoding is
        // left to a scheduled task.
        if (webView == null) {
            return;
        }
        String[] selectedPics;
        int code;
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            code = 0;
            String returnStr = String.format("javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}",
                code, 2, "", "[]");
            AthliveLog.logInfo(TAG, "[handlePictureTaker].[cancel]");
            webView.loadUrl(returnStr);
        } else {
            // 6101 and 6103 read a path array and 6102 a single path, giving types 1, 3 and 2. Any
            // other code in the range gives type 0 with no paths, which later reports status 2.
            switch (requestCode) {
                case 6101:
                    code = 1;
                    selectedPics = data.getStringArrayExtra("portrait_clip_key");
                    break;
                case 6102:
                    code = 2;
                    selectedPics = new String[]{data.getStringExtra("portrait_clip_key")};
                    break;
                case 6103:
                    code = 3;
                    selectedPics = data.getStringArrayExtra("portrait_clip_key");
                    break;
                default:
                    code = 0;
                    selectedPics = new String[0];
                    break;
            }
            // 交由任务调度处理选中的图片
            ScheduledTaskRunner.getInstance().schedule(() -> postThumbnailResult(selectedPics, code), 0L);
        }
    }

    /**
     * 返回Base64图片缩略图
     *
     * @param selectedPics 选择图片的路径
     * @param code         返回类型
     */
    private void postThumbnailResult(String[] selectedPics, int code) {
        String listStr;
        int status;
        // A null or empty path list gives status 2 with an empty array. Otherwise the status is 1,
        // with the JSON from ImageBase64Encoder, and the main handler delivers the result.
        if (FP.empty(selectedPics)) {
            status = 2;
            listStr = "[]";
        } else {
            status = 1;
            listStr = ImageBase64Encoder.encodeImagesToBase64Json(selectedPics);
        }
        if (mainHandler != null) {
            mainHandler.post(() -> sendPictureResultToWeb(code, status, listStr));
        }
    }

    /**
     * 返回结果给WebView
     *
     * @param code 返回类型
     * @param msg  状态码
     * @param json 返回JSON串
     */
    private void sendPictureResultToWeb(int code, int msg, String json) {
        if (webView == null) {
            return;
        }
        // Example: code 1, msg 1 and json [..] give
        // unifiedResultToWeb('1','{"code":1,"message":"","data":[..]}'), so the page receives the
        // envelope as a string.
        String returnStr = String.format("javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}",
            code, msg, "", json);
        AthliveLog.logInfo(TAG, "[handlePictureTaker].type=" + code + ",len=" + returnStr.length());
        webView.loadUrl(returnStr);
    }

    /**
     * 图片裁剪结果
     * 返回裁剪结果
     */
    private void dispatchPictureResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with data are processed. handleCropResult resolves the request code
        // later.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        // 交由任务调度处理裁剪结果
        ScheduledTaskRunner.getInstance().schedule(() -> handleCropResult(requestCode, data), 0L);
    }

    /**
     * 处理裁剪结果
     *
     * @param requestCode 请求码
     * @param data        返回数据
     */
    private void handleCropResult(int requestCode, Intent data) {
        int type = 0;
        String json = null;
        // Maps request codes to the type passed to the page. 2010 gives 3 and 2011 gives 2, both
        // from a path array. 3010 gives 4 and 3011 gives 5, both from one path. Any other code
        // leaves type 0, which sendBase64ImageToWeb drops.
        switch (requestCode) {
            case 2010:

                String[] multFilePaths = data.getStringArrayExtra("portrait_clip_key");
                json = buildThumbnailJson(multFilePaths);
                type = 3;
                break;
            case 2011:
                String[] filePaths = data.getStringArrayExtra("portrait_clip_key");
                json = buildThumbnailJson(filePaths);
                type = 2;
                break;
            case 3010:
                json = buildThumbnailJson(new String[]{data.getStringExtra("portrait_clip_key")});
                type = 4;
                break;
            case 3011:
                json = buildThumbnailJson(new String[]{data.getStringExtra("portrait_clip_key")});
                type = 5;
                break;
            default:
                break;
        }
        if (mainHandler != null) {
            // Copied into locals because the lambda needs effectively final values, and json and
            // type may be reassigned in the switch.
            String finalJson = json;
            int finalType = type;
            mainHandler.post(() -> sendBase64ImageToWeb(finalJson, finalType));
        }
    }

    /**
     * 返回Base64图片给WebView
     *
     * @param json 返回JSON串
     * @param type 返回状态码
     */
    private void sendBase64ImageToWeb(String json, int type) {
        // Nothing is sent when no thumbnail was encoded, the WebView is gone or the request code
        // was unknown.
        if (FP.empty(json) || webView == null || type == 0) {
            return;
        }
        // Unlike the picture-taker path, the page gets parsed JSON. Example: type 4 gives
        // unifiedResultToWeb('4',JSON.parse('[...]')).
        String returnStr = String.format("javascript:try{window.unifiedResultToWeb('%s',JSON.parse('%s'));}catch(e){if(console)console.log(e)}",
            type, json);
        AthliveLog.logInfo(TAG, "[base64ImageToWeb].type=" + type + ",len=" + returnStr.length());
        webView.loadUrl(returnStr);
    }

    /**
     * 构建图片数据结构的json数据
     *
     * @param filePaths 图片文件路径数组
     */
    private String buildThumbnailJson(String[] filePaths) {
        String json = null;
        // Paths whose thumbnail encodes to null are skipped. If none succeed, or the array is null
        // or empty, the method returns null, which later stops the callback.
        if (filePaths != null && filePaths.length > 0) {
            JSONArray thumbImgs = new JSONArray();
            for (int i = 0; i < filePaths.length; i++) {
                JSONObject thumbImg = ImageBase64Encoder.encodeThumbnailToBase64(filePaths[i]);
                if (thumbImg != null) {
                    thumbImgs.put(thumbImg);
                }
            }
            if (thumbImgs.length() > 0) {
                AthliveLog.logInfo("handleThumbnailRetToWeb", "[ReturnBase64ImgToWeb].imgSizes=" + thumbImgs.length());
                json = thumbImgs.toString();
            }
        }
        return json;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Exposed to page JavaScript as YYClient when feature bit 1 is set. finishActivity is its only
     * callable method and finishes the activity passed to the constructor.
     */
    class JsBridge {

        Activity activity;

        JsBridge(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void finishActivity() {
            activity.finish();
        }

    }

    @Override
    public Fragment getFragment() {
        // Returns this instance, so callers holding only the interface can still use it as a
        // Fragment.
        return this;
    }
}
