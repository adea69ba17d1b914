/*
 * Receives vivo push SDK callbacks for notification clicks and registration ids, working on the
 * calling thread. A click passes the message's custom parameter map to TokenStore as a
 * "NotificationClicked" event. A non-empty registration id is added to the device info and
 * recorded as a successful registration. It is then dispatched to TokenStore and forwarded with a
 * "vivo:" prefix to the client callback if one is set. An empty id only records a failed
 * registration.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.yy.pushsvc.receiver.YYPushCallBackManager;
import com.yy.pushsvc.report.PushReporter;
import com.yy.pushsvc.report.TokenRegisterState;
import com.yy.pushsvc.report.YYPushDeviceInfoHttp;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import java.util.Map;

/**
 * vivo 推送消息接收器
 */
public class PushVivoPushReceiver extends OpenClientPushMessageReceiver {

    //通知点击回调
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        try{
            // message.getParams() is the map of custom parameters; it is read once for logging and again
            // for dispatch, and any exception is logged and swallowed.
            PushLog.inst().log("PushVivoPushReceiver.onNotificationMessageClicked message:" + message.getParams());
            //APP自己去处理消息内容, 分发给client
            Map<String, String> msgMap = message.getParams();
            // The map itself is passed on, unlike other receivers here that pass a content string.
            TokenStore.getInstance().dispatchNotification(context, "NotificationClicked", "vivo", msgMap);
        }catch(Exception e){
            PushLog.inst().log("PushVivoPushReceiver.onNotificationMessageClicked unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    //获取token
    @Override
    public void onReceiveRegId(Context context, String vivoToken) {
        // TextUtils.isEmpty is true for both null and "", so either counts as a failed
        // registration.
        if (TextUtils.isEmpty(vivoToken)) {
            // 获取token失败
            PushLog.inst().log("PushVivoPushReceiver.onReceiveRegId vivo token is empty");
            // No SDK error code is available here, so the code field is an empty string and the
            // reason is fixed text.
            TokenRegisterState.getInstance().addRegisterTokenState(
                    "vivo",
                    false,
                    "",
                    "vivo token is empty",
                    "910"
            );
        } else {
            PushLog.inst().log("PushVivoPushReceiver.onReceiveRegId vivo token:" + vivoToken);
            // 把vivo的token添加到设备信息
            YYPushDeviceInfoHttp.getInstance().addThirdpartyToken("vivo", vivoToken);
            // Success is recorded before the token is dispatched, with empty strings instead of
            // null for the error fields.
            TokenRegisterState.getInstance().addRegisterTokenState(
                    "vivo",
                    true,
                    "",
                    "",
                    "900"
            );
            // The token reaches TokenStore even when no client callback is registered.
            TokenStore.getInstance().dispatchToken(context, "vivo", vivoToken);
            // 在此处可以通过客户注册的callback把vivo token透传给客户
            //callback之前加上平台前缀 vivo:token
            String callbackData = "vivo:"+vivoToken;
            // Worked example: vivoToken "xyz" is delivered as "vivo:xyz"; with no callback set, a
            // failure event is reported instead.
            if (YYPushCallBackManager.getInstance().getPushTokenCallBack() != null){
                YYPushCallBackManager.getInstance().getPushTokenCallBack().onSuccess(callbackData);
                PushLog.inst().log("PushVivoPushReceiver.onReceiveRegId, call IYYPushTokenCallback.onSuccess, token =" + callbackData);
                PushReporter.getInstance().newReportSucEvtToHiido(0, "VivoCallbackEvt", "");
            }else{
                PushLog.inst().log("PushVivoPushReceiver.onReceiveRegId, IYYPushTokenCallback is null");
                PushReporter.getInstance().newReportFailEvtToHiido(0, "VivoCallbackEvt", "", "", "");
            }
        }
    }

}
