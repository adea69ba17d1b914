/*
 * Opens JsSupportWebActivity through an explicit Intent that carries the page URL, after
 * UrlRedirector.INSTANCE.upgradeToHttps rewrites it, plus a set of string-keyed extras. launch and
 * launchWithPageTitle take the feature flag from WebViewConfig.getWebViewFeature() and pass
 * through launchWithFeature to launchWithOptions, while launchForResult and launchWithTitle build
 * their own Intents. A null context or activity is logged, and the method returns without starting
 * anything.
 */
package com.dorvarex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvarex.webview.model.WebViewConfig;
import com.dorvarex.webview.url.UrlRedirector;

public class WebViewLauncher {
    public static void launch(Context context, String url) {
        launchWithFeature(context, url, WebViewConfig.getWebViewFeature(), false);
    }

    /**
     * Puts no title or page-title extra; the only difference from launch is that the caller
     * chooses disableRefresh.
     */
    public static void launchWithPageTitle(Context context, String url, boolean disableRefresh) {
        launchWithFeature(context, url, WebViewConfig.getWebViewFeature(), disableRefresh);
    }

    public static void launchWithFeature(Context context, String url, int flag, boolean disableRefresh) {
        launchWithOptions(context, url, flag, disableRefresh, false, false);
    }

    public static void launchWithOptions(Context context, String url, int flag, boolean disableRefresh, boolean useFeedback, boolean isShowDialog) {
        if (context == null) {
            tv.athena.klog.api.KLog.w("toJSSupportedWebView", "context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, JsSupportWebActivity.class);
        // The rewritten URL is what gets stored, so the activity only ever receives the upgraded
        // form.
        url = UrlRedirector.INSTANCE.upgradeToHttps(url);
        intent.putExtra("yyweburl", url);
        intent.putExtra("webviewFeature", flag);
        if (disableRefresh) {
            // The extra is a string equal to its own key and is added only when true, so a
            // receiver can test for its presence.
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (useFeedback) {
            intent.putExtra("usefeedback", true);
        }
        if (isShowDialog) {
            intent.putExtra("showdialog", true);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, String url, int requestCode) {
        if (context == null) {
            tv.athena.klog.api.KLog.w("toJSSupportedWebView", "activity is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, JsSupportWebActivity.class);
        url = UrlRedirector.INSTANCE.upgradeToHttps(url);
        intent.putExtra("yyweburl", url);
        intent.putExtra("webviewFeature", WebViewConfig.getWebViewFeature());
        // Only this path sets return_refresh to 1. No NEW_TASK flag is added because the caller is
        // always an Activity.
        intent.putExtra("return_refresh", 1);
        context.startActivityForResult(intent, requestCode);
    }

    public static void launchWithTitle(Context context, String url, String title, boolean isShowPageTitle, boolean disableRefresh) {
        if (context == null) {
            tv.athena.klog.api.KLog.w("toJSSupportedWebView", "context is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, JsSupportWebActivity.class);
        url = UrlRedirector.INSTANCE.upgradeToHttps(url);
        intent.putExtra("yyweburl", url);
        // Title and usepagetitle are always added, even when title is null.
        intent.putExtra("yywebtitle", title);
        intent.putExtra("usepagetitle", isShowPageTitle);
        intent.putExtra("webviewFeature", WebViewConfig.getWebViewFeature());
        if (disableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
