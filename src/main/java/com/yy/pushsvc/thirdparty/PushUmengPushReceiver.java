/*
 * Routes messages from the Umeng push SDK into TokenStore. Pass-through messages go straight to
 * TokenStore tagged "Umeng". Notification messages are parsed as JSON: duplicates by msgid are
 * dropped. Those with notification_ctrl 2 arriving while the app is in the foreground are handed
 * to the client instead of shown. All others fall back to the default display. getNotification
 * reports an arrival before the default notification is built.
 */
package com.yy.pushsvc.thirdparty;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.yy.pushsvc.YYPush;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import org.json.JSONObject;

/**
 * 通知分发器
 */
public class PushUmengPushReceiver extends UmengMessageHandler {

    //分发透传消息回调
    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        PushLog.inst().log("PushUmengPushReceiver.dealWithCustomMessage");
        // 处理透传消息, 交给TokenStore分发
        TokenStore.getInstance().dispacthMsg(context, "Umeng", msg.custom);
    }

    //分发通知消息回调
    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        PushLog.inst().log("PushUmengPushReceiver.dealWithNotificationMessage success");
        try {
            // msg.custom must be a JSON object with a numeric msgid; otherwise an exception lands
            // in the catch and neither the default display nor any dispatch happens.
            JSONObject jsonObject = new JSONObject(msg.custom);
            long msgid = jsonObject.getLong("msgid");
            // The duplicate check runs before any display or dispatch, so a repeated msgid
            // produces nothing beyond a log line.
            if (TokenStore.getInstance().isDuplicateMsg(msgid)){
                PushLog.inst().log("PushUmengPushReceiver.dealWithNotificationMessage duplicate msg:"+msgid);
                return;
            }

            //通过 notification_ctrl=2 区分处理

            if (!jsonObject.isNull("notification_ctrl")){
                int notification_ctrl = jsonObject.getInt("notification_ctrl");
                // Worked example: ctrl 2 in foreground is dispatched to the client with no system
                // notification, ctrl 2 in background is shown normally, and ctrl 1 is always
                // shown.
                if(2==notification_ctrl){
                    // 2: app在后台时显示通知, app在前台时过滤通知并交给client处理
                    if (!YYPush.getInstace().getIsForground()){
                        PushLog.inst().log("PushUmengPushReceiver.dealWithNotificationMessage, notification_ctrl is 2 but app is runningBackground, msgid = "+msgid);
                        super.dealWithNotificationMessage(context, msg);
                    }else{
                        // 前台时不显示, 分发给client
                        TokenStore.getInstance().dispatchNotification(context, "NotificationArrived", "Umeng", jsonObject);
                        PushLog.inst().log("PushUmengPushReceiver.dealWithNotificationMessage, notification_ctrl is 2 and app is runningForeground, filter the msg, msgid = "+msgid);
                    }
                }else{
                    PushLog.inst().log("PushUmengPushReceiver.dealWithNotificationMessage, notification_ctrl is not 2, notification_ctrl = "+notification_ctrl+", msgid = "+msgid);
                    super.dealWithNotificationMessage(context, msg);
                }
            }else{
                PushLog.inst().log("PushUmengPushReceiver.dealWithNotificationMessage, has not notification_ctrl, msgid = "+msgid);
                super.dealWithNotificationMessage(context, msg);
            }
        }catch(Exception e){
            PushLog.inst().log("PushUmengPushReceiver.dealWithNotificationMessage unmarshall failed: " + StringUtil.exception2String(e));
        }
    }

    //该函数会在通知展示前回调, 开发者可以定制修改该通知
    @Override
    public Notification getNotification(Context context, UMessage msg) {
        // 处理通知到达
        TokenStore.getInstance().dispatchNotification(context, "NotificationArrived", "Umeng", msg.custom);

        // The arrival is dispatched with the raw custom string rather than the parsed JSON, then
        // the superclass builds the notification.
        return super.getNotification(context, msg);
    }
}
