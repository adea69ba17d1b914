/*
 * Shows a web page with a JavaScript bridge inside a dialog. newInstance stores the URL (upgraded
 * to https), feature flags and a JSON UI config as arguments. onAttach builds a WebViewFragment
 * helper from them and parses the JSON into dialog size, gravity, style and title flags. Each
 * lifecycle callback is then forwarded to that helper. The dialog registers itself as the page's
 * IJsSupportWebApi, so page scripts can read owner and session ids, toggle loading, run scripts,
 * close the dialog or configure navigation. setConfig and the owner setters must run before attach
 * for the helper and bridge to see their values.
 */
package tv.athena.live.component.business.activitybar.webview.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

import tv.athena.klog.api.KLog;
import tv.athena.live.api.activitybar.bean.ActivityBarConfig;
import tv.athena.live.api.activitybar.bean.EntryData;
import tv.athena.live.api.activitybar.service.IJsApiModule;
import tv.athena.live.api.activitybar.service.IJsSupportWebApi;
import tv.athena.live.api.activitybar.service.IWebViewUIClient;
import tv.athena.live.component.business.activitybar.webview.util.HttpsUpgradeHelper;
import tv.athena.live.media.R;
import tv.athena.live.utils.AthliveLog;
import tv.athena.live.utils.ScreenUtils;
import tv.athena.util.FP;

/**
 * <pre>
 * 描述：带js桥的webview调起的dialog容器
 * </pre>
 */
public class WebViewDialogFragment extends DialogFragment implements IJsSupportWebApi {
    private static final String TAG = "WebViewDialogFragment";

    /**
     * Captured in onAttach before parseConfig runs, because parseConfig measures the screen
     * through it.
     */
    private Activity activity;
    /**
     * Created once per attach and set to null in onDetach. onCreateView and onViewCreated call it
     * without a null check, so they rely on onAttach having run first.
     */
    private WebViewFragment webViewHelper;
    private ActivityBarConfig config;

    /**
     * Set by the public setters and returned to the page through the bridge getters below.
     */
    private long ownerUid, sid;
    private String ownerName;

    //全屏弹窗样式
    private int style = -2;//dialog样式
    /**
     * -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so without a configUI the view fills both
     * directions when onResume applies these sizes.
     */
    private int height = -1; //dialog实际的高度
    private int width = -1;//dialog实际的宽度
    /**
     * "TOP" and "CENTER" are recognised; null, empty or any other text gives bottom gravity.
     */
    private String gravity;
    private boolean fullScreen = false;//是否全屏
    private boolean showTitle = false;//是否显示title

    /**
     * An empty value is treated as "history" on each back press. Only "history" lets back
     * navigation move within the page.
     */
    protected String pageDefBackStyle;

    private DialogInterface.OnDismissListener dismissListener;
    private IWebViewUIClient webViewUIClient;
    private DialogBuilder dialogBuilder;

    public WebViewDialogFragment() {
    }

    public static WebViewDialogFragment newInstance(String url, int feature, String configUI) {
        WebViewDialogFragment dialog = new WebViewDialogFragment();
        Bundle data = new Bundle();
        // The URL is upgraded before it is stored, so the helper only ever receives the upgraded
        // form.
        data.putString("url", HttpsUpgradeHelper.upgradeToHttps(url));
        data.putInt("feature", feature);
        data.putString("configUI", configUI);
        dialog.setArguments(data);
        return dialog;
    }

    public void setConfig(ActivityBarConfig config) {
        this.config = config;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so the helper normally exists here and is registered to
        // receive this bridge.
        if (webViewHelper != null) {
            webViewHelper.setIJsSupportWebApi(this);
            webViewHelper.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A supplied builder replaces the whole dialog, so style, gravity, dim and animation
        // settings below are skipped.
        if (dialogBuilder != null) {
            return dialogBuilder.onCreateDialog();
        }
        int dialogStyle = R.style.transparent;
        if (style > 0) {
            dialogStyle = style;
        }

        int gravityInt = Gravity.BOTTOM;
        if (!TextUtils.isEmpty(gravity)) {
            switch (gravity) {
                case "TOP":
                    gravityInt = Gravity.TOP;
                    break;
                case "CENTER":
                    gravityInt = Gravity.CENTER;
                    break;
                default:
                    break;
            }
        }

        Dialog dialog = new Dialog(getActivity(), dialogStyle) {
            @Override
            public void onBackPressed() {
                KLog.info(TAG, "onBackPressed");
                // If the page stepped back one history entry, the dialog stays open; otherwise
                // normal back handling cancels it.
                if (!goBackInWebView()) {
                    super.onBackPressed();
                }
            }
        };
        //去除dialog的默认标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The window always spans the screen width. The content's own width and height are set
        // later in onResume from the parsed config.
        window.setDimAmount(0.2f);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = gravityInt;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.getAttributes().windowAnimations = R.style.WebviewDialogAnimation;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = webViewHelper.onCreateView(inflater, container, savedInstanceState);
        // Runs after the helper inflates its view so the title bar container exists.
        setupNavigation();
        return view;
    }

    private void setupNavigation() {
        FrameLayout root = webViewHelper.getTitleBar();
        if (root == null) {
            return;
        }
        // With showTitle off, the bar is hidden. With it on but no title view available, the bar's
        // visibility is left as the helper set it.
        if (showTitle) {
            if (config != null && config.getIConfigNavigation() != null) {
                View view = config.getIConfigNavigation().getTitleView();
                if (view != null) {
                    root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    root.setVisibility(View.VISIBLE);
                }
                View backView = config.getIConfigNavigation().getBackView();
                // An existing click listener on the back view is kept; ours is attached only when
                // none is set.
                if (backView != null && !backView.hasOnClickListeners()) {
                    backView.setOnClickListener(finishListener);
                }
            }
        } else {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Field initialiser using a method reference, so the listener exists before setupNavigation
     * can use it.
     */
    private View.OnClickListener finishListener = this::onFinishClicked;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        webViewHelper.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewHelper != null) webViewHelper.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webViewHelper != null) webViewHelper.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewHelper != null) webViewHelper.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webViewHelper != null) webViewHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume. getView() must be non-null here, which holds because the
        // helper always returns a view.
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        getView().setLayoutParams(layoutParams);
        if (webViewHelper != null) webViewHelper.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webViewHelper != null) webViewHelper.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (webViewHelper != null) webViewHelper.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // Guards against rebuilding on repeated attach callbacks. onDetach clears the helper, so a
        // later attach builds a fresh one.
        if (webViewHelper == null) {
            String url = "";
            int features = 0;
            String jsonData = "";
            Bundle data = getArguments();
            // Without arguments the helper gets an empty URL and feature value 0, and the size
            // fields keep their -1 defaults.
            if (data != null) {
                url = data.getString("url", "");
                features = data.getInt("feature");
                jsonData = data.getString("configUI", "");
                parseConfig(jsonData);
            }
            webViewHelper = WebViewFragment.createWithFeatureValue(getActivity(), url, features);
            webViewHelper.setActivityBarConfig(config);
            webViewHelper.onAttach(context);
            webViewHelper.setWebViewUIClient(webViewUIClient);
        }
    }

    private void parseConfig(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            fullScreen = jsonObject.optBoolean("isFullScreen", false);
            showTitle = jsonObject.optBoolean("isShowTitle", false);
            // -2 matches WRAP_CONTENT and doubles as the "absent" marker. Accepted widths are -1,
            // 0 or a pixel count up to the screen width. Example: on a 1080-wide screen, 600 is
            // kept, while 1200 or a missing value becomes MATCH_PARENT.
            int defaultWidth = -2;
            //屏幕宽
            int widthValue = jsonObject.optInt("width", defaultWidth);
            int maxWidth = ScreenUtils.getScreenWidth(activity);
            if (widthValue > defaultWidth && widthValue <= maxWidth) {
                width = widthValue;
            } else {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            //默认高度是全屏的一半
            //屏幕高度
            int heightValue = jsonObject.optInt("height", defaultWidth);
            int maxHeight = ScreenUtils.getScreenHeight(activity);

            // Full screen ignores any height. Otherwise an out-of-range or missing height falls
            // back to half the screen; for example, on a 1920-high screen a missing height gives
            // 960. A JSON height of -1 is accepted as MATCH_PARENT.
            if (fullScreen) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                if (heightValue > defaultWidth && heightValue <= maxHeight) {
                    height = heightValue;
                } else {
                    height = maxHeight / 2;
                }
            }
            style = jsonObject.optInt("style");
            gravity = jsonObject.optString("gravity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The bridge and UI client are unhooked before the helper reference is dropped, so the
        // helper holds no callbacks into this dialog afterwards.
        if (webViewHelper != null) {
            webViewHelper.setIJsSupportWebApi(null);
            webViewHelper.onDetach();
            webViewHelper.setWebViewUIClient(null);
            webViewHelper = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewHelper != null) webViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        if (webViewHelper != null) {
            webViewHelper.onInflate(context, attrs, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webViewHelper != null) {
            webViewHelper.onStart();
        }
    }

    public void setOwnerUid(long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * The title back button walks page history first and closes the dialog only when there is
     * nowhere to go back.
     */
    private void onFinishClicked(View view) {
        KLog.info(TAG, "finishActivityListener clicked");
        if (!goBackInWebView()) {
            dismiss();
        }
    }

    /**
     * 根据当前webview通过js配置的默认回退形式回退
     */
    private boolean goBackInWebView() {
        KLog.info(TAG, "站点默认回退方式  mPageDefBackStyle:" + pageDefBackStyle);
        // FP.empty decides emptiness here; an empty value is stored as "history" and persists for
        // later presses.
        if (FP.empty(pageDefBackStyle)) {
            pageDefBackStyle = "history";
        }
        boolean backResult = false;
        if (pageDefBackStyle != null && pageDefBackStyle.equals("history")) {
            // Returns true only after actually calling goBack, which lets callers skip closing the
            // dialog.
            if (webViewHelper != null && webViewHelper.getWebView().canGoBack()) {
                backResult = true;
                webViewHelper.getWebView().goBack();
            }
        }
        return backResult;
    }

    /*---------------------------------------js注入接口实现---------------------------------------*/
    @Override
    public long getOwnerUid() {
        return ownerUid;
    }

    @Override
    public long getSid() {
        return sid;
    }

    @Override
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * The message, cancelable flag and style are not used; only the helper's loading indicator is
     * shown.
     */
    @Override
    public void showProgressDialog(String message, boolean cancelable, int style) {
        if (webViewHelper != null) {
            webViewHelper.showLoading();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (webViewHelper != null) {
            webViewHelper.hideLoading();
        }
    }

    @Override
    public void loadJavascript(String js) {
        if (webViewHelper != null) {
            // The script's result is cast to String and written at error level for every
            // evaluation, whatever its content.
            webViewHelper.loadJavaScript(js, new ValueCallback() {

                @Override
                public void onReceiveValue(Object object) {
                    String string = (String) object;
                    logReceivedValue(string);
                }

                public void logReceivedValue(@Nullable String object) {
                    String value = object;
                    AthliveLog.logError(TAG, "onReceiveValue: " + value);
                }
            });
        }
    }

    @Override
    public EntryData getEntryData() {
        // Returns null to page scripts; callers must handle the absence.
        return null;
    }

    @Override
    public String getBroadcastData() {
        return null;
    }

    @Override
    public void showPopupWebView(String url, String option) {
    }

    @Override
    public void closePopupWebView() {
        // Closing the popup from the page dismisses this whole dialog, which also notifies
        // dismissListener through onDismiss.
        dismiss();
    }

    @Override
    public void configNavigation(String arg, IJsApiModule.IJSCallback callback) {
        // Without a navigation config the request is dropped and the callback is never invoked.
        if (config != null && config.getIConfigNavigation() != null) {
            config.getIConfigNavigation().configNavigation(arg, callback);
        }
    }

    /**
     * Lets the host supply its own Dialog in place of the one built from the parsed config.
     */
    public interface DialogBuilder {
        Dialog onCreateDialog();
    }
}
