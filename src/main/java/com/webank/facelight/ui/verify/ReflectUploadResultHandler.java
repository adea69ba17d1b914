/*
 * Decides the verify outcome from a reflect-mode upload response once the dynamic wave started by
 * ReflectUploadCallback acts. The server code, message, sign, retry and both scores are copied
 * into the fragment. Code "0" leads to handleVerifySuccess with the caller's reason, and any other
 * code leads to the compare-server error domain. A missing response, result or code leads to the
 * compare-network domain with faceCode 51200.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

/**
 * 炫光活体结果回调
 */
class ReflectUploadResultHandler implements DynamicWave.Callback {

    final ReflectUploadCallback caller;
    final GetFaceCompareResultReflectMode.GetResultReflectModeResponse response;

    ReflectUploadResultHandler(ReflectUploadCallback caller, GetFaceCompareResultReflectMode.GetResultReflectModeResponse response) {
        this.caller = caller;
        this.response = response;
    }

    @Override
    public void onAction() {
        if (response != null) {
            GetFaceCompareResultReflectMode.Result result = response.result;
            // These copies happen before the result is checked. If the result is null, they are
            // replaced by 51200 and a message embedding the original server code and msg, so even
            // code "0" with a null result ends as a network error.
            caller.fragment.faceCode = response.code;
            caller.fragment.faceMsg = response.msg;
            if (result != null) {
                WLogger.i(FaceLiveFragment.TAG,"Reflect Mode upload success! faceCode:" + caller.fragment.faceCode + "; faceMsg:" + caller.fragment.faceMsg + "; sign=" + result.sign + "; retry=" + result.retry);
                caller.fragment.sign = result.sign;
                // A null retry keeps the fragment's earlier retry value, while sign is overwritten
                // even when the new sign is null.
                if (result.retry != null) {
                    caller.fragment.retry = result.retry;
                }

                caller.fragment.liveRate = result.liveRate;
                caller.fragment.similarity = result.similarity;
                // Null scores become a fixed placeholder text, so liveRate and similarity always
                // hold a non-null string after this point.
                if (caller.fragment.liveRate == null) {
                    caller.fragment.liveRate = "分数为空";
                }
                if (caller.fragment.similarity == null) {
                    caller.fragment.similarity = "分数为空";
                }

                // A null code here means the response carried a result but no code; this is
                // treated as a network failure, not a server verdict.
                if (caller.fragment.faceCode != null) {
                    if (caller.fragment.faceCode.equals("0")) {
                        WLogger.i(FaceLiveFragment.TAG,"Reflect Mode verify success");
                        FaceLiveFragment.handleVerifySuccess(caller.fragment,caller.reason);
                    } else {
                        WLogger.i(FaceLiveFragment.TAG,"Reflect Mode verify failed!");
                        FaceLiveFragment.handleError(caller.fragment,"WBFaceErrorDomainCompareServer");
                    }
                } else {
                    WLogger.e(FaceLiveFragment.TAG,"Reflect Mode upload failed! faceCode is null!");
                    caller.fragment.faceCode = "51200";
                    caller.fragment.faceMsg = "Reflect Mode upload failed! faceCode is null!";
                    FaceLiveFragment.handleError(caller.fragment,"WBFaceErrorDomainCompareNetwork");
                }
            } else {
                WLogger.i(FaceLiveFragment.TAG,"Reflect Mode upload failed,result is null！ baseResponse.code:" + response.code + "; baseResponse.msg:" + response.msg);
                caller.fragment.faceCode = "51200";
                caller.fragment.faceMsg = "Reflect Mode upload failed，result is null! baseResponse.code=" + response.code + "; baseResponse.msg=" + response.msg;
                FaceLiveFragment.handleError(caller.fragment,"WBFaceErrorDomainCompareNetwork");
            }

        } else {
            WLogger.i(FaceLiveFragment.TAG,"Reflect Mode upload failed! baseResponse is null！");
            caller.fragment.faceCode = "51200";
            caller.fragment.faceMsg = "Reflect Mode upload failed! baseResponse is null！";
            FaceLiveFragment.handleError(caller.fragment,"WBFaceErrorDomainCompareNetwork");
        }
    }
}
