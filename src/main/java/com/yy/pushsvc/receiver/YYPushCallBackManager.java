package com.yy.pushsvc.receiver;

import com.yy.pushsvc.YYPush;

/** Holds the app's token callback, which each push channel calls when it gets a token. */
public class YYPushCallBackManager {
    private static final YYPushCallBackManager INSTANCE = new YYPushCallBackManager();
    /**
     * Volatile so a callback set on one thread is seen by channels calling from others; null until
     * registered.
     */
    private volatile YYPush.IYYPushTokenCallback pushTokenCallBack;

    public static YYPushCallBackManager getInstance() {
        return INSTANCE;
    }

    public YYPush.IYYPushTokenCallback getPushTokenCallBack() {
        return pushTokenCallBack;
    }

    /**
     * A later call replaces the earlier callback; only one is held.
     */
    public void setPushTokenCallBack(YYPush.IYYPushTokenCallback callback) {
        pushTokenCallBack = callback;
    }
}
