/*
 * Receives Meizu push callbacks and forwards them into TokenStore under the "Meizu" provider name.
 * A registration result that carries a push id is treated as the token: it is recorded as
 * successful, passed to the device-info uploader and TokenStore, and sent with a "meizu:" prefix
 * to the registered token callback. An empty push id is recorded as a failure, with the SDK's code
 * and message. Pass-through messages, notification arrivals and notification clicks are dispatched
 * as strings, and the remaining callbacks take no action.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.yy.pushsvc.receiver.YYPushCallBackManager;
import com.yy.pushsvc.report.PushReporter;
import com.yy.pushsvc.report.TokenRegisterState;
import com.yy.pushsvc.report.YYPushDeviceInfoHttp;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

public class PushMeizuPushReceiver extends MzPushMessageReceiver {
    private static final String TAG = "PushMeizuPushReceiver";

    public PushMeizuPushReceiver() {
    }

    @Override
    public void onMessage(Context context, String message) {
        try {
            // The message text is passed on unchanged. A failure in dispatch is logged rather than
            // rethrown, so the SDK callback returns normally.
            TokenStore.getInstance().dispacthMsg(context, "Meizu", message);
        } catch (Exception e) {
            PushLog.inst().log("PushMeizuPushReceiver.onMessage unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The Meizu push id serves as the device token throughout this method.
        String meizuToken = registerStatus.getPushId();
        // Both null and "" count as a failed registration: the SDK's code and message are logged
        // and stored, and nothing is dispatched.
        if (meizuToken == null || meizuToken.equals("")) {
            PushLog.inst().log("PushMeizuPushReceiver.onRegisterStatus message:" + registerStatus.getMessage() +
                    ", code:" + registerStatus.getCode());
            //provider = Meizu;status = fail;errCode=810
            TokenRegisterState.getInstance().addRegisterTokenState("Meizu", false, registerStatus.getCode(), registerStatus.getMessage(), "810");
            return;
        }
        PushLog.inst().log("PushMeizuPushReceiver.onRegisterStatus meizuToken:" + meizuToken + ",registerStatus:" + registerStatus + ", code:" + registerStatus.getCode());
        YYPushDeviceInfoHttp.getInstance().addThirdpartyToken("Meizu", meizuToken);
        //provider = Meizu;status = suc;
        TokenRegisterState.getInstance().addRegisterTokenState("Meizu", true, null, null, "800");
        // TokenStore and the device info receive the raw push id; only the callback gets the
        // prefixed form.
        TokenStore.getInstance().dispatchToken(context, "Meizu", meizuToken);
        // For push id "abc", the callback receives "meizu:abc".
        String fillToken = "meizu:" + meizuToken;
        // With no token callback registered, the token is still stored and dispatched above, and
        // only a failure event is reported.
        if (YYPushCallBackManager.getInstance().getPushTokenCallBack() != null) {
            YYPushCallBackManager.getInstance().getPushTokenCallBack().onSuccess(fillToken);
            PushLog.inst().log("PushMeizuPushReceiver.onRegisterStatus, call IYYPushTokenCallback.onSuccess, token = " + fillToken);
            PushReporter.getInstance().newReportSucEvtToHiido(0, "MeizuCallbackEvt", "");
        } else {
            PushReporter.getInstance().newReportFailEvtToHiido(0, "MeizuCallbackEvt", "", "", "");
            PushLog.inst().log("PushMeizuPushReceiver.onRegisterStatus, IYYPushTokenCallback is null");
        }
    }

    /**
     * Unregister, switch-status, deletion, tag and alias results are not acted on.
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        try {
            PushLog.inst().log("PushMeizuPushReceiver.onNotificationArrived message:" + message.toString());
            // The custom content string, not the whole message, is dispatched through the string
            // form of dispatchNotification with the event name NotificationArrived.
            String notification = message.getSelfDefineContentString();
            TokenStore.getInstance().dispatchNotification(context, "NotificationArrived", "Meizu", notification);
        } catch (Exception e) {
            PushLog.inst().log("PushMeizuPushReceiver.onNotificationArrived unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        try {
            PushLog.inst().log("PushMeizuPushReceiver.onNotificationClicked message:" + message.toString());
            // Click handling mirrors arrival apart from the NotificationClicked event name. Unlike
            // the template click receivers, no notification is cancelled here.
            String notification = message.getSelfDefineContentString();
            TokenStore.getInstance().dispatchNotification(context, "NotificationClicked", "Meizu", notification);
        } catch (Exception e) {
            PushLog.inst().log("PushMeizuPushReceiver.onNotificationClicked unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    /**
     * The deprecated register callbacks have empty bodies; registration is handled in
     * onRegisterStatus.
     */
    @Deprecated
    @Override
    public void onRegister(Context context, String pushId) {
    }

    @Deprecated
    @Override
    public void onUnRegister(Context context, boolean status) {
    }

    /**
     * The notification builder is left as the SDK passes it in.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }

}
