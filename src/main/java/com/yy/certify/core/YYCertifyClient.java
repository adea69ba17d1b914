/*
 * Drives an identity check inside the caller's WebView. start turns on JavaScript, exposes a
 * JavaScriptInterface carrying a UIApiModule given this client, and loads the URL. The other
 * public methods take JSON text and set the title, toggle pull-to-refresh, or open the camera,
 * gallery, a link or a share sheet. popViewController hands code and message to the callback and
 * releases the interface; the finished flag lets this happen once per start.
 */
package com.yy.certify.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.yy.certify.js.JavaScriptInterface;
import com.yy.certify.js.UIApiModule;
import com.yy.certify.utils.YYSDKLog;

import org.json.JSONObject;

/**
 * Runs an identity verification: the verification page (from the certify server) loads in the
 * caller's WebView and drives the screen through the "ui" module; when the page closes itself
 * (popViewController) its result goes back to the caller's callback.
 */
public class YYCertifyClient {
    public static final int REQUEST_CAMERA_OR_ALBUM = 3001;

    /** the verification's outcome: code 0 means verified */
    public interface ICertifyCallback {
        void onResult(int code, String message);
    }

    private final Activity activity;
    private final WebView webView;
    private final ICertifyCallback callback;
    private JavaScriptInterface jsInterface;
    private boolean pullRefreshEnable;
    private boolean finished;

    public YYCertifyClient(Activity activity, WebView webView, ICertifyCallback callback) {
        this.activity = activity;
        this.webView = webView;
        this.callback = callback;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void start(String certifyUrl) {
        YYSDKLog.info("start certify " + certifyUrl);
        finished = false;
        jsInterface = new JavaScriptInterface(webView);
        jsInterface.addApiModule(new UIApiModule(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(jsInterface, jsInterface.getName());
        webView.loadUrl(certifyUrl);
    }

    public JavaScriptInterface getJsInterface() {
        return jsInterface;
    }

    private static JSONObject json(String param) {
        try {
            // Null, empty or unparsable text all yield an empty object, so each opt call below
            // falls back to its default; for example malformed text gives code -1 in
            // popViewController.
            return new JSONObject(param == null || param.isEmpty() ? "{}" : param);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void setNavigationBar(String param) {
        // When the page sends no title, the activity keeps its current title.
        String title = json(param).optString("title", null);
        if (title != null) {
            activity.setTitle(title);
        }
    }

    /** the page is done: its result goes to the caller once */
    public void popViewController(String param) {
        if (finished) {
            return;
        }
        // Set before the callback runs, so a second call made from inside the callback also
        // returns early.
        finished = true;
        JSONObject result = json(param);
        if (callback != null) {
            // A missing code reads as -1 and a missing message as empty, so a page that sends no
            // code is never reported as verified (code 0).
            callback.onResult(result.optInt("code", -1), result.optString("message", ""));
        }
        if (jsInterface != null) {
            jsInterface.release();
        }
    }

    public void setPullRefreshEnable(String param) {
        pullRefreshEnable = json(param).optBoolean("enable", false);
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void openCameraOrAlbumCommon(String param) {
        // Any source other than album, including none, opens the camera.
        boolean album = "album".equals(json(param).optString("source"));
        Intent intent = album ? new Intent(Intent.ACTION_PICK).setType("image/*") : new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        start(intent, REQUEST_CAMERA_OR_ALBUM);
    }

    /** opens the third-party certification page the param names; false when it can't be opened */
    public boolean startZmCerticate(String param) {
        String url = json(param).optString("url", "");
        // Request code -1 starts the page without awaiting a result; an empty url returns false
        // without trying.
        return !url.isEmpty() && start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), -1);
    }

    public void share(String param) {
        JSONObject json = json(param);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, json.optString("content", json.optString("url", "")));
        start(Intent.createChooser(send, json.optString("title", "")), -1);
    }

    /**
     * Returns false instead of throwing when no app handles the intent; a negative requestCode
     * means a plain startActivity.
     */
    private boolean start(Intent intent, int requestCode) {
        try {
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            YYSDKLog.info("no activity for " + intent);
            return false;
        }
    }
}
