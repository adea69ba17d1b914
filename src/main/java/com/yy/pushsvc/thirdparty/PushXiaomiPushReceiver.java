/*
 * Receives Xiaomi push SDK callbacks and forwards them to TokenStore tagged "Xiaomi". Pass-through
 * content is dispatched as a message, and a click is dispatched as a "NotificationClicked"
 * notification. An arrival is dispatched as a "NotificationArrived" notification, or as a plain
 * message while the static test flag is set. Registration results count as success only for the
 * "register" command with result code 0 and a non-null first argument. That token is then
 * dispatched, added to the device info and forwarded with a "xiaomi:" prefix to the client
 * callback. Every failure path records a failed Xiaomi registration state. All callbacks are
 * final, so subclasses cannot change this routing.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yy.pushsvc.receiver.YYPushCallBackManager;
import com.yy.pushsvc.report.PushReporter;
import com.yy.pushsvc.report.TokenRegisterState;
import com.yy.pushsvc.report.YYPushDeviceInfoHttp;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import java.util.List;

public class PushXiaomiPushReceiver extends PushMessageReceiver {

	/**
	 * Static and mutable, so one value is shared by every instance; when true, arrived
	 * notifications are sent down the pass-through path instead.
	 */
	public static boolean isArrivedTest=false;
    // 接收服务器推送的透传消息
    @Override
    public final void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Any exception from reading or dispatching is logged and swallowed, so the SDK callback
        // never throws.
        try{
            String msg = message.getContent();
            TokenStore.getInstance().dispacthMsg(context, "Xiaomi", msg);
        }catch(Exception e){
            PushLog.inst().log("PushXiaomiPushReceiver.onReceivePassThroughMessage unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    // 接收服务器推送的通知消息
    @Override
    public final void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // The content string is passed unparsed; which dispatch path it takes depends only on
        // isArrivedTest.
        try{
            String msg = message.getContent();
            if(isArrivedTest){
            	TokenStore.getInstance().dispacthMsg(context, "Xiaomi", msg);
            }else{
            	TokenStore.getInstance().dispatchNotification(context, "NotificationArrived", "Xiaomi", msg);
            }

        }catch(Exception e){
            PushLog.inst().log("PushXiaomiPushReceiver.onNotificationMessageArrived unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    // 用户点击通知消息后的回调
    @Override
    public final void onNotificationMessageClicked(Context context, MiPushMessage message) {
        try{
            String msg = message.getContent();
            TokenStore.getInstance().dispatchNotification(context, "NotificationClicked", "Xiaomi", msg);
        }catch(Exception e){
            PushLog.inst().log("PushXiaomiPushReceiver.onNotificationMessageClicked unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    // 注册结果回调, 返回token
    @Override
    public final void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String token = null;
        // A null or empty argument list leaves token null, which later counts as a failure even
        // with result code 0.
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }
        if ("register".equals(command)) {
            // Result code 0 is the only success value; it is compared as a long.
            if (message.getResultCode() == 0L) {
                PushLog.inst().log("PushXiaomiPushReceiver.onReceiveRegisterResult regid is " + token);
                // Success is recorded only for a non-null token; the null case is handled in the
                // next branch, so exactly one state is recorded.
                if (token != null) {
                    TokenRegisterState.getInstance().addRegisterTokenState("Xiaomi", true, null, null, "300");
                }
                // A null token is stored as error "401", with the SDK reason appended to fixed
                // text.
                if (token == null) {
                    // token 为空, 记录注册失败
                    TokenRegisterState.getInstance().addRegisterTokenState("Xiaomi", false, "401", "xiaomiToken is null," + message.getReason(), "310");
                } else {
                    //通知推送服务
                    TokenStore.getInstance().dispatchToken(context, "Xiaomi", token);
                    // 把token添加到设备信息
                    YYPushDeviceInfoHttp.getInstance().addThirdpartyToken("Xiaomi", token);
                    // 通过callback把token透传给客户, 此处前面要拼接平台类型字段 如:xiaomi:token
                    String callbackData = "xiaomi:"+token;
                    // Worked example: token "t1" is delivered as "xiaomi:t1", and the token is
                    // already dispatched and stored whether or not a callback exists.
                    if (YYPushCallBackManager.getInstance().getPushTokenCallBack() != null){
                        YYPushCallBackManager.getInstance().getPushTokenCallBack().onSuccess(callbackData);
                        PushReporter.getInstance().newReportSucEvtToHiido(0, "XiaomiCallbackEvt", "");
                        PushLog.inst().log("PushXiaomiPushReceiver.onReceiveRegisterResult, call IYYPushTokenCallback.onSuccess, token = "+callbackData);
                    }else{
                        // The failure event carries the result code (always "0" on this path) and
                        // the SDK reason.
                        PushReporter.getInstance().newReportFailEvtToHiido(0, "XiaomiCallbackEvt", String.valueOf(message.getResultCode()), message.getReason(), "");
                        PushLog.inst().log("PushXiaomiPushReceiver.onReceiveRegisterResult, IYYPushTokenCallback is null");
                    }
                }
            } else {
                // Any non-zero result code is stored as a string together with the SDK's reason.
                TokenRegisterState.getInstance().addRegisterTokenState("Xiaomi", false, String.valueOf(message.getResultCode()), message.getReason(), "310");
                PushLog.inst().log("PushXiaomiPushReceiver.onReceiveRegisterResult failed, errorcode = "+message.getResultCode()+", message = " + message.toString());
            }
        } else {
            // Any command other than "register" lands here, and the command name is stored in the
            // error-code field.
            TokenRegisterState.getInstance().addRegisterTokenState("Xiaomi", false, command, message.getReason(), "310");
            PushLog.inst().log("PushXiaomiPushReceiver.onReceiveRegisterResult command failed, command = "+command);
        }
    }
}
