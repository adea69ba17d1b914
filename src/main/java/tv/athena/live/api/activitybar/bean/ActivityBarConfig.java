package tv.athena.live.api.activitybar.bean;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.api.activitybar.service.IJsApiModule;

/**
 * How the app shows an activity's page: its loading and navigation UI, the JS APIs the page gets
 * and under which name, and who hears the page's errors.
 */
public class ActivityBarConfig {
    /** Hears a page that failed (10: load error, 11: render process gone) or an SSL error. */
    public interface ErrorCallback {
        void onError(int code);

        /**
         * The app decides through handler, with proceed() or cancel().
         */
        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    }

    /** The app's own loading dialog and page events; a true answer means the app handled it. */
    public interface IActivityBarUI {
        boolean showLoadingDialog();

        boolean hideDialog();

        void onReceivedTitle(WebView view, String title);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    /** The app's title bar for the page. */
    public interface IConfigNavigation {
        View getTitleView();

        View getBackView();

        /**
         * Answers go back to the page through callback.
         */
        void configNavigation(String arg, IJsApiModule.IJSCallback callback);
    }

    /**
     * Every callback stays null unless set.
     */
    private ErrorCallback errorCallback;
    private IActivityBarUI activityBarUI;
    private IConfigNavigation configNavigation;
    /**
     * Final and never null; modules are kept in the order they are added.
     */
    private final List<IJsApiModule> jsApiModules = new ArrayList<>();
    /**
     * Null until setJsRegisterName is called.
     */
    private String jsRegisterName;

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    /**
     * Setters return this for chaining.
     */
    public ActivityBarConfig setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public IActivityBarUI getIActivityBarUI() {
        return activityBarUI;
    }

    public ActivityBarConfig setIActivityBarUI(IActivityBarUI activityBarUI) {
        this.activityBarUI = activityBarUI;
        return this;
    }

    public IConfigNavigation getIConfigNavigation() {
        return configNavigation;
    }

    public ActivityBarConfig setIConfigNavigation(IConfigNavigation configNavigation) {
        this.configNavigation = configNavigation;
        return this;
    }

    /**
     * Returns the list itself, so changes made through it change this config.
     */
    public List<IJsApiModule> getIJsApiModules() {
        return jsApiModules;
    }

    /**
     * Duplicates are not filtered out.
     */
    public ActivityBarConfig addJsApiModule(IJsApiModule module) {
        jsApiModules.add(module);
        return this;
    }

    public String getJsRegisterName() {
        return jsRegisterName;
    }

    public ActivityBarConfig setJsRegisterName(String jsRegisterName) {
        this.jsRegisterName = jsRegisterName;
        return this;
    }
}
