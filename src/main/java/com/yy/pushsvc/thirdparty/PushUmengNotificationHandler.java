package com.yy.pushsvc.thirdparty;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.yy.pushsvc.simplify.TokenStore;

/** A click on an Umeng notification hands its payload to the app. */
public class PushUmengNotificationHandler extends UmengNotificationClickHandler {

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // Passes msg.custom on as the payload with channel "Umeng". Other clicks do not reach this
        // method.
        TokenStore.getInstance().dispatchNotification(context, "NotificationClicked", "Umeng", msg.custom);
    }
}
