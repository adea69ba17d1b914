// Stand-in for the OPPO push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.coloros.mcssdk.callback;

import com.coloros.mcssdk.mode.SubscribeResult;
import java.util.List;

/** The channel's answers to the app's calls; each does nothing unless overridden. */
public abstract class PushAdapter {
    public void onRegister(int code, String registerId) {}

    public void onUnRegister(int code) {}

    public void onGetAliases(int code, List<SubscribeResult> list) {}

    public void onSetAliases(int code, List<SubscribeResult> list) {}

    public void onUnsetAliases(int code, List<SubscribeResult> list) {}

    public void onSetTags(int code, List<SubscribeResult> list) {}

    public void onUnsetTags(int code, List<SubscribeResult> list) {}

    public void onGetTags(int code, List<SubscribeResult> list) {}

    public void onGetPushStatus(int code, int status) {}

    public void onGetNotificationStatus(int code, int status) {}

    public void onSetPushTime(int code, String time) {}
}
