/*
 * Activity opened when an OPPO notification is clicked. It initializes logging, reporting and
 * TokenStore against the application context, and reads msgid, pushid and payload from the
 * launching intent. It then dispatches them as a NotificationClicked JSON object for the OPPO
 * channel and finishes without showing anything. Initialization must come before parsing, because
 * parsing logs and dispatches through those singletons.
 */
package com.yy.pushsvc.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.yy.pushsvc.report.PushReporter;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本Activity用于处理OPPO通知点击回调的消息
 */

public class PushOppoActivity extends Activity {
    private final static String TAG = "PushOppoActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            Log.e(TAG, "onCreate: startActivity");
            AppPushInfo.getYYPushVersion(getApplicationContext());
            PushLog.inst().init(getApplicationContext());
            PushLog.inst().setTag("oppoPush");
            PushLog.inst().log(TAG+".onCreate:StartPushOppoActivity");

            PushReporter.getInstance().init(getApplicationContext());
            TokenStore.getInstance().init(getApplicationContext());

            Intent intent = getIntent();
            // parseIntent runs inside the try, so an exception there is logged and the finish()
            // call is not reached.
            parseIntent(intent);
            finish();
        }catch (Exception e){
            PushLog.inst().log(TAG+".onCreate, exception:"+ StringUtil.exception2String(e));
        }
    }

    private void parseIntent(Intent intent){
        // Each value keeps its default, 0 or the empty string, when its extra is absent.
        long msgid = 0, pushid = 0;
        String payload = "";
        if (intent.hasExtra("msgid")) {
            // msgid and pushid arrive as strings: "42" parses to 42, while a non-numeric value
            // throws NumberFormatException out to onCreate's catch.
            msgid = Long.parseLong(intent.getStringExtra("msgid"));
        }
        if (intent.hasExtra("payload")) {
            payload = intent.getStringExtra("payload");
        }
        if (intent.hasExtra("pushid")) {
            pushid = Long.parseLong(intent.getStringExtra("pushid"));
        }
        PushLog.inst().log(TAG+".parseIntent, msgid:"+msgid+",pushid="+pushid+", payload:"+payload);
        JSONObject jsonObject = new JSONObject();
        // A JSONException only prints a stack trace; the object is dispatched either way.
        try {
            jsonObject.put("msgid", msgid);
            jsonObject.put("pushid", pushid);
            jsonObject.put("payload", payload);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Dispatch uses the application context rather than the activity, which finishes right
        // after this returns.
        TokenStore.getInstance().dispatchNotification(getApplicationContext(), "NotificationClicked", "OPPO", jsonObject);
    }
}
