/*
 * Receives Huawei push callbacks. A new token is recorded as registration state and passed to
 * TokenStore and the device-info uploader, then delivered with a "huawei:" prefix to the
 * registered token callback. Whether that callback was present is reported as a success or failure
 * event. Raw push messages are decoded to text and handed to TokenStore, and any exception during
 * token handling is recorded as a failed registration.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.yy.pushsvc.receiver.YYPushCallBackManager;
import com.yy.pushsvc.report.PushReporter;
import com.yy.pushsvc.report.TokenRegisterState;
import com.yy.pushsvc.report.YYPushDeviceInfoHttp;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

public class PushHuaweiPushReceiver extends PushReceiver {

    public PushHuaweiPushReceiver() {
    }

    @Override
    public final void onToken(Context context, String token, Bundle bundle) {
        try {
            // A null token is recorded as a failed registration and stops here, before anything is
            // dispatched or stored.
            if (token == null) {
                //provider = huawei;status = fail;errCode = 401
                TokenRegisterState.getInstance().addRegisterTokenState("HUAWEI", false, "401","onToken is null ","410");
                PushLog.inst().log("PushHuaweiPushReceiver.onToken token is null");
                return;
            }
            //provider = huawei;status = suc;
            TokenRegisterState.getInstance().addRegisterTokenState("HUAWEI", true,null,null,"400");
            // The bare token goes to TokenStore and the device info; only the callback below
            // receives the prefixed form.
            TokenStore.getInstance().dispatchToken(context, "HUAWEI", token);
            YYPushDeviceInfoHttp.getInstance().addThirdpartyToken("HUAWEI", token);
            // For token "abc", fillToken is "huawei:abc".
            String fillToken = "huawei:" + token;
            // Without a registered callback the token has still been stored and dispatched above;
            // only a failure event is reported.
            if (YYPushCallBackManager.getInstance().getPushTokenCallBack() != null) {
                PushLog.inst().log("PushHuaweiPushReceiver.onToken , call IYYPushTokenCallback.onSuccess, token = " + fillToken);
                YYPushCallBackManager.getInstance().getPushTokenCallBack().onSuccess(fillToken);
                PushReporter.getInstance().newReportSucEvtToHiido(0, "HuaweiCallbackEvt", "");
            } else {
                PushReporter.getInstance().newReportFailEvtToHiido(0, "HuaweiCallbackEvt","","","");
                PushLog.inst().log("PushHuaweiPushReceiver.onToken, IYYPushTokenCallback is null");
            }
        } catch (Exception e) {
            //provider = huawei;status = fail;errCode = 401
            TokenRegisterState.getInstance().addRegisterTokenState("HUAWEI", false, "401",e.getMessage(),"410");
            PushLog.inst().log("PushHuaweiPushReceiver.onToken error: " + StringUtil.exception2String(e));
        }
    }

    @Override
    public final boolean onPushMsg(Context context, byte[] msgBytes, Bundle bundle) {
        // A null payload returns false with no dispatch. Otherwise the bytes are decoded with the
        // platform default charset, and dispacthMsg's result is returned to the Huawei SDK.
        if (msgBytes == null) {
            return false;
        } else {
            String msg = new String(msgBytes);
            return TokenStore.getInstance().dispacthMsg(context, "HUAWEI", msg);
        }
    }

    @Override
    public void onPushState(Context context, boolean connected) {
        // Connection state changes are only logged.
        PushLog.inst().log("PushHuaweiPushReceiver.onPushState Push连接状态为:" + connected);
    }

    @Override
    public final void onEvent(Context context, Event event, Bundle bundle) {
    }

}
