/*
 * Builds YYCertifyClient on a Robolectric activity and WebView, with a callback that collects
 * "code:msg" strings, and starts it on a URL. It then calls the client's JavaScriptInterface the
 * way the page would. setNavigationBar sets the activity title. zmCerticate with a url returns
 * code 0, starts an activity with that URL as its data, and later loads a JavaScript call to the
 * named callback. A missing url or an unknown module returns code -1. Only the first
 * popViewController reaches the caller.
 */
package com.yy.certify.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.yy.certify.js.JavaScriptInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YYCertifyClientTest {
    @Test
    public void pageDrivesVerificationAndResultReachesCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        List<String> results = new ArrayList<>();
        // Each result is stored as its code and message joined by a colon, so one string checks
        // both.
        YYCertifyClient client = new YYCertifyClient(activity, webView, (code, msg) -> results.add(code + ":" + msg));
        client.start("https://certify.test/verify");
        assertEquals("https://certify.test/verify", shadowOf(webView).getLastLoadedUrl());

        // what the verification page calls
        JavaScriptInterface js = client.getJsInterface();
        js.invoke("ui", "setNavigationBar", "{\"title\":\"Verify\"}", null);
        assertEquals("Verify", activity.getTitle().toString());
        // The reply is a JSON string, and code 0 means the request was accepted and the activity
        // was started.
        assertTrue(js.invoke("ui", "zmCerticate", "{\"url\":\"https://zm.test/start\"}", "onStarted").contains("\"code\":0"));
        assertEquals("https://zm.test/start", shadowOf(activity).getNextStartedActivity().getDataString());
        // The callback into the page is posted to the main looper, and the shadow WebView records
        // it as the last loaded URL once idling has run it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("invokeWebMethod('onStarted'"));
        assertTrue(js.invoke("ui", "zmCerticate", "{}", null).contains("\"code\":-1"));
        assertTrue(js.invoke("nope", "x", "", null).contains("\"code\":-1"));

        js.invoke("ui", "popViewController", "{\"code\":0,\"message\":\"verified\"}", null);
        // This second call adds nothing, as the final list holds only "0:verified"; the result
        // reaches the caller once.
        js.invoke("ui", "popViewController", "{\"code\":1}", null);
        assertEquals(List.of("0:verified"), results);
    }
}
