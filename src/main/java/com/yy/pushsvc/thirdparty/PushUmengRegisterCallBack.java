/*
 * Handles the result of Umeng registration. On success it records the state, dispatches the token
 * to the app and stores it for the device-info report. On failure it only records Umeng's code and
 * message.
 */
package com.yy.pushsvc.thirdparty;

import com.umeng.message.IUmengRegisterCallback;
import com.yy.pushsvc.YYPush;
import com.yy.pushsvc.report.TokenRegisterState;
import com.yy.pushsvc.report.YYPushDeviceInfoHttp;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushLog;

/** Umeng's registration result: the token is stored and added to the device info. */
public class PushUmengRegisterCallBack implements IUmengRegisterCallback {

    @Override
    public void onSuccess(String deviceToken) {
        PushLog.inst().log("PushUmengRegisterCallBack.onSuccess, token = " + deviceToken);
        // On success no error code or message is passed.
        TokenRegisterState.getInstance().addRegisterTokenState("Umeng", true, null, null, "200");
        TokenStore.getInstance().dispatchToken(YYPush.getInstace().getContext(), "Umeng", deviceToken);
        // Only stores the token; it is sent when doReportThiradpartyTokenTask next runs.
        YYPushDeviceInfoHttp.getInstance().addThirdpartyToken("Umeng", deviceToken);
    }

    @Override
    public void onFailure(String code, String message) {
        PushLog.inst().log("PushUmengRegisterCallBack.onFailure, code = " + code + ", message = " + message);
        TokenRegisterState.getInstance().addRegisterTokenState("Umeng", false, code, message, "210");
    }
}
