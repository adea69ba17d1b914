/*
 * Handles the OPPO push SDK callbacks, and only the registration result does any work here. On
 * success (code 0) a new thread records the registration id in the device info and marks the OPPO
 * registration state as successful. The same thread then hands the id to TokenStore and passes it,
 * with an "oppo:" prefix, to the client's token callback if one is registered, reporting a success
 * or failure event either way. On failure a new thread logs the code and message and records a
 * failed state. Every other override only delegates to PushAdapter.
 */
package com.yy.pushsvc.thirdparty;

import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.yy.pushsvc.YYPush;
import com.yy.pushsvc.receiver.YYPushCallBackManager;
import com.yy.pushsvc.report.PushReporter;
import com.yy.pushsvc.report.TokenRegisterState;
import com.yy.pushsvc.report.YYPushDeviceInfoHttp;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushLog;

import java.util.List;

/**
 * Oppo注册回调函数
 */
public class PushOppoRegisterCallBack extends PushAdapter {
    private static final String TAG = "PushOppoRegisterCallBac";
    /**
     * 调用注册方法后，此方法被执行
     *
     * @param code     code = 0 请求成功;  否则失败
     * @param registId 注册id, 失败时为错误信息
     */
    @Override
    public void onRegister(int code, final String registId) {
        // Zero is the only success value; on any other code, registId carries the error text
        // rather than an id.
        if (code == 0) {
            // 在新线程中处理注册结果
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 把第三方RegId添加到设备信息
                    YYPushDeviceInfoHttp.getInstance().addThirdpartyToken("OPPO", registId);
                    // Worked example: registId "abc" becomes "oppo:abc", the platform-prefixed
                    // form the client callback receives.
                    String callbackData = "oppo:" + registId;
                    PushLog.inst().log(TAG + ".onRegister success, oppo registerId:" + registId);
                    // The success state is recorded with null error code and message before the
                    // token is dispatched.
                    TokenRegisterState.getInstance().addRegisterTokenState("OPPO", true, null, null, "700");
                    // onRegister receives no Context, so the context is taken from the YYPush
                    // singleton.
                    TokenStore.getInstance().dispatchToken(YYPush.getInstace().getContext(), "OPPO", registId);
                    // Without a registered callback, the id is still stored and dispatched; only
                    // the client notification is skipped and a failure event is reported instead.
                    if (YYPushCallBackManager.getInstance().getPushTokenCallBack() != null){
                        YYPushCallBackManager.getInstance().getPushTokenCallBack().onSuccess(callbackData);
                        PushLog.inst().log(TAG + ".onRegister, call IYYPushTokenCallback.onSuccess, token = " + callbackData);
                        PushReporter.getInstance().newReportSucEvtToHiido(0, "OppoCallbackEvt", "");
                    }else{
                        PushReporter.getInstance().newReportFailEvtToHiido(0, "OppoCallbackEvt", "", "", "");
                        PushLog.inst().log("PushOppoRegisterCallBack.onToken, IYYPushTokenCallback is null");
                    }
                }
            }).start();

        } else {
            // 在新线程中处理注册结果
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 请求失败, 记录错误码和错误信息
                    PushLog.inst().log(TAG + ".onRegister fail, oppo code:" + code + ", msg = " + registId);
                    // The numeric code is stored as a string, and registId holds the error message
                    // here, not an id.
                    TokenRegisterState.getInstance().addRegisterTokenState(
                            "OPPO",
                            false,
                            String.valueOf(code),
                            registId,
                            "710"
                    );
                }
            }).start();
        }
    }


    /**
     * The remaining overrides only call PushAdapter, so these SDK events get its default handling
     * and nothing is logged or dispatched.
     */
    @Override
    public void onUnRegister(int code) {
        super.onUnRegister(code);
    }

    @Override
    public void onGetAliases(int code, List<SubscribeResult> list) {
        super.onGetAliases(code, list);
    }

    @Override
    public void onSetAliases(int code, List<SubscribeResult> list) {
        super.onSetAliases(code, list);
    }

    @Override
    public void onUnsetAliases(int code, List<SubscribeResult> list) {
        super.onUnsetAliases(code, list);
    }

    @Override
    public void onSetTags(int code, List<SubscribeResult> list) {
        super.onSetTags(code, list);
    }

    @Override
    public void onUnsetTags(int code, List<SubscribeResult> list) {
        super.onUnsetTags(code, list);
    }

    @Override
    public void onGetTags(int code, List<SubscribeResult> list) {
        super.onGetTags(code, list);
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        super.onGetPushStatus(code, status);
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
        super.onGetNotificationStatus(code, status);
    }

    @Override
    public void onSetPushTime(int code, String time) {
        super.onSetPushTime(code, time);
    }

}
