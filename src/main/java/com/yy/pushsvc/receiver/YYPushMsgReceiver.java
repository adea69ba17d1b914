/*
 * Unpacks push-service broadcast intents into typed callback methods that only log by default and
 * are meant to be overridden, since onReceive itself is final. onReceive checks extras in a fixed
 * order: template interception first, then payload message, token, bind and unbind results, tag
 * results, and finally notification click or arrival selected by PushBroadcastType. Interception,
 * and a token without a type, end processing early; otherwise several callbacks can fire for one
 * intent. Clicked notification payloads are enriched with a skip link from TemplateManager before
 * delivery.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yy.pushsvc.template.TemplateManager;
import com.yy.pushsvc.util.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class YYPushMsgReceiver extends BroadcastReceiver {
    private final static String TAG = "YYPushMsgReceiver";

    /**
     * The token is decoded with the platform default charset only for the log line; the callback
     * receives the raw bytes.
     */
    public void onTokenReceived(String tokenType, byte[] token, boolean isThirdParty, Context context) {
        PushLog.inst().log("YYPushMsgReceiver,onTokenReceived,type=" + tokenType + ",token=" + new String(token));
    }

    public void onPushMessageReceived(long MsgId, long PushID, byte[] msgBody, String channelType, Context context) {
        PushLog.inst().log("YYPushMsgReceiver,onPushMessageReceived,msgBody=" + new String(msgBody));
    }

    public void onAppBindRes(int resCode, String Account, Context context) {
        PushLog.inst().log("YYPushMsgReceiver,onAppBindRes,account=" + Account);
    }

    public void onAppUnbindRes(int resCode, String Account, Context context) {
        PushLog.inst().log("YYPushMsgReceiver,onAppUnbindRes,account=" + Account);
    }

    public void onNotificationArrived(long MsgId, long PushID, byte[] payload, String channelType, Context context) {
        PushLog.inst().log("YYPushMsgReceiver,onNotificationArrived,payload=" + new String(payload));
    }

    public void onNotificationClicked(long MsgId, long PushID, byte[] payload, String channelType, Context context) {
        PushLog.inst().log("YYPushMsgReceiver,onNotificationClicked,payload=" + new String(payload));
    }

    /**
     * Called instead of onPushMessageReceived when TemplateManager claims the payload intent.
     */
    public void onPushMsgIntercept(long MsgId, long PushID, byte[] msgBody, String channelType, Context context) {
        PushLog.inst().log("YYPushMsgReceiver,onPushMsgIntercept,msgBody=" + new String(msgBody));
    }

    public void onSetTagRes(int resCode, Context context) {
        PushLog.inst().log("YYPushMsgReceiver,onSetTagRes,resCode=" + resCode);
    }

    public void onDelTagRes(int resCode, Context context) {
        PushLog.inst().log("YYPushMsgReceiver,onDelTagRes,resCode=" + resCode);
    }

    @Override
    public final void onReceive(Context context, Intent data) {
        PushLog.inst().log(TAG + ".onReceive received broadcast, intent action=" + (null == data ? "null" : data.getAction()));
        if (data == null) return;


        // Interception runs before normal delivery; when TemplateManager claims the intent,
        // onReceive returns and no other extra in it is handled. ChannelType may be null here,
        // because only the payload extra is required.
        if (data.hasExtra("payload") && TemplateManager.getInstance().templateNotificationIntercept(context, data.getStringExtra("ChannelType"), data)) {
            onPushMsgIntercept(data.getLongExtra("MsgID", 0), data.getLongExtra("PushID", 0), data.getByteArrayExtra("payload"), data.getStringExtra("ChannelType"), context);
            return;
        }

        // A payload without ChannelType is not delivered as a message here.
        if (data.hasExtra("payload")
                && data.hasExtra("ChannelType")) {
            PushLog.inst().log(TAG + ".onReceive intent contens payload.");
            onPushMessageReceived(data.getLongExtra("MsgID", 0)
                    , data.getLongExtra("PushID", 0)
                    , data.getByteArrayExtra("payload")
                    , data.getStringExtra("ChannelType"), context);
        }

        if (data.hasExtra("token_key_v1")) {
            byte[] tokenBuff = data.getByteArrayExtra("token_key_v1");
            String token = new String(tokenBuff);
            String tokenType = data.getStringExtra("RealTokenType");
            // A missing RealTokenType aborts the whole of onReceive, so bind, tag and notification
            // extras carried in the same intent are skipped too.
            if (tokenType == null) {
                PushLog.inst().log(TAG + ".onReceive invalid token or push type or token type");
                return;
            }
            PushLog.inst().log(TAG + ".onReceive intent contains token, token=" + token + ", tokentype = " +
                    tokenType);
            // isThirdParty is true for every type except exactly "yypush"; for example "GeTui"
            // gives true, and the comparison is case-sensitive.
            onTokenReceived(tokenType, tokenBuff, !(tokenType.equals("yypush")), context);
        }

        if (data.hasExtra("RegPushAppRes")) {
            PushLog.inst().log(TAG + ".onReceive intent contains reg push app res.");
            // Because hasExtra already passed, -1 appears only when the extra exists but is not an
            // int.
            onAppBindRes(data.getIntExtra("RegPushAppRes", -1)
                    , data.getStringExtra("account")
                    , context);
        }

        if (data.hasExtra("UnregPushAppRes")) {
            PushLog.inst().log(TAG + ".onReceive intent contains unreg push app res.");
            onAppUnbindRes(data.getIntExtra("UnregPushAppRes", -1)
                    , data.getStringExtra("account")
                    , context);
        }

        if (data.hasExtra("setTagRes")) {
            PushLog.inst().log(TAG + ".onReceive intent contains set tag res.");
            onSetTagRes(data.getIntExtra("setTagRes", -1), context);
        }

        if (data.hasExtra("delTagRes")) {
            PushLog.inst().log(TAG + ".onReceive intent contains del tag res.");
            onDelTagRes(data.getIntExtra("delTagRes", -1), context);
        }

        // Broadcast types other than the two names below are ignored.
        String broadcastType = data.getStringExtra("PushBroadcastType");
        if (null != broadcastType) {

            if (broadcastType.equals("NotificationClicked")) {
                long msgid = data.getLongExtra("MsgID", 0);
                long pushid = data.getLongExtra("PushID", 0);
                byte[] payload = data.getByteArrayExtra("NotificationPayload");
                String channeltype = data.getStringExtra("ChannelType");
                PushLog.inst().log(TAG + ".onReceive notification is clicked=" + msgid);
                // Only clicked payloads pass through getPayload; arrived payloads below are
                // forwarded unchanged.
                onNotificationClicked(msgid, pushid, getPayload(payload), channeltype, context);
            } else if (broadcastType.equals("NotificationArrived")) {
                long msgid = data.getLongExtra("MsgID", 0);
                long pushid = data.getLongExtra("PushID", 0);
                byte[] payload = data.getByteArrayExtra("NotificationPayload");
                String channeltype = data.getStringExtra("ChannelType");
                PushLog.inst().log(TAG + ".onReceive notification is arrived=" + msgid);
                onNotificationArrived(msgid, pushid, payload, channeltype, context);
            }
        }
    }

    /**
     * Returns a payload carrying "yypushskiplink" when TemplateManager can supply one; otherwise
     * returns the original array, which also happens when the bytes are not valid JSON.
     */
    private byte[] getPayload(byte[] payload) {
        try {
            JSONObject payloadJson = new JSONObject(new String(payload));
            // An existing skip link is kept and never overwritten.
            if (!payloadJson.has("yypushskiplink")) {
                String skipLink = TemplateManager.getInstance().getSkipLink(payloadJson);
                if (!TextUtils.isEmpty(skipLink)) {
                    payloadJson.put("yypushskiplink", skipLink);
                    // Re-serialised with the platform default charset, so the array differs from
                    // the input only when a link was added.
                    payload = payloadJson.toString().getBytes();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }
}
