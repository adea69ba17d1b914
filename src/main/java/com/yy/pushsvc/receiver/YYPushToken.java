package com.yy.pushsvc.receiver;

import com.yy.pushsvc.YYPush;

/** Registers the app's token callback with the callback manager. */
public class YYPushToken {
    private static final YYPushToken INSTANCE = new YYPushToken();

    public static YYPushToken getInstance() {
        return INSTANCE;
    }

    /**
     * Calling again replaces the previous callback.
     */
    public void register(YYPush.IYYPushTokenCallback callback) {
        YYPushCallBackManager.getInstance().setPushTokenCallBack(callback);
    }
}
