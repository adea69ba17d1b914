/*
 * Receives callbacks from the GeTui (igexin) push SDK and forwards the client id and transmitted
 * payloads into the app's token and message dispatch layer. The client id becomes the "GeTui"
 * token: it is dispatched through TokenStore, added to the device-info upload and recorded as a
 * successful registration. Transmitted payloads are parsed as JSON and routed by their msgtype
 * field. The remaining callbacks have empty bodies.
 */
package com.yy.pushsvc.GTPush;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.yy.pushsvc.report.TokenRegisterState;
import com.yy.pushsvc.report.YYPushDeviceInfoHttp;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGTIntentService extends GTIntentService {

    private static final String TAG = "PushGTIntentService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        PushLog.inst().log(TAG + ", onReceiveClientId: clientId = " + clientid);
        // The same client id feeds all three sinks in this order, each tagged with the channel
        // name "GeTui".
        TokenStore.getInstance().dispatchToken(context, "GeTui", clientid);
        YYPushDeviceInfoHttp.getInstance().addThirdpartyToken("GeTui", clientid);
        // Marks GeTui registration as succeeded with no error details and the code "600".
        TokenRegisterState.getInstance().addRegisterTokenState("GeTui", true, null, null, "600");
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // A null payload is treated as empty text, so JSON parsing fails below and the catch
        // swallows it without dispatching.
        String msg = new String(gtTransmitMessage.getPayload() == null ? "".getBytes() : gtTransmitMessage.getPayload());
        PushLog.inst().log(TAG + ".onReceiveMessageData: msg = " + new String(gtTransmitMessage.getPayload() == null ? "".getBytes() : gtTransmitMessage.getPayload()));

        JSONObject msgJson = null;
        try {
            msgJson = new JSONObject(msg);
            // Payloads without msgtype are dropped after logging and reach neither dispatch path.
            if (!msgJson.has("msgtype")) {
                PushLog.inst().log(TAG + ".onReceiveMessageData payload do not contain msgtype");
                return;
            } else {
                int msgType = msgJson.getInt("msgtype");
                // Only msgtype 0 counts as a notification click; any other value, for example 1 or
                // -1, is dispatched as a custom message with the raw payload text.
                if (msgType == 0) {
                    PushLog.inst().log(TAG + ".onReceiveMessageData click notification");
                    TokenStore.getInstance().dispatchNotification(context, "NotificationClicked", "GeTui", msg);
                } else {
                    PushLog.inst().log(TAG + ".onReceiveMessageData receive custom message");
                    TokenStore.getInstance().dispacthMsg(context, "GeTui", msg);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a non-numeric msgtype ends here, so nothing is dispatched for that
            // payload.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }
}
