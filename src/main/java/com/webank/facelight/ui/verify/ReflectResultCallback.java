/*
 * Wave-finished callback that turns a reflect-mode compare response into the fragment's outcome.
 * It copies code, message, sign, retry, live rate and similarity onto the owner's fragment. When
 * the code is "0" it calls handleVerifySuccess with the owner's reason, and any other code raises
 * the compare-server domain. If the response, its result or its code is missing, it raises the
 * compare-network domain with faceCode 51200.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

/**
 * 炫光活体结果处理
 */
class ReflectResultCallback implements DynamicWave.Callback {

    final VerifyOwner owner;
    final GetFaceCompareResultReflectMode.GetResultReflectModeResponse response;

    ReflectResultCallback(VerifyOwner owner, GetFaceCompareResultReflectMode.GetResultReflectModeResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onAction() {
        if (response != null) {
            GetFaceCompareResultReflectMode.Result result = response.result;
            // faceCode and faceMsg are copied before the result is checked, so on the null-result
            // path below they are overwritten with 51200 and a message that still quotes the
            // server code and msg.
            owner.fragment.faceCode = response.code;
            owner.fragment.faceMsg = response.msg;

            WLogger.i(FaceLiveFragment.TAG,"Reflect Mode upload success! faceCode:" + owner.fragment.faceCode + "; faceMsg:" + owner.fragment.faceMsg);
            if (result != null) {
                WLogger.i(FaceLiveFragment.TAG,"Reflect Mode upload success! sign=" + result.sign + "; retry=" + result.retry);
                owner.fragment.sign = result.sign;
                // A null retry keeps whatever retry value the fragment already had, while sign is
                // replaced even when the new sign is null.
                if (result.retry != null) {
                    owner.fragment.retry = result.retry;
                }

                owner.fragment.liveRate = result.liveRate;
                owner.fragment.similarity = result.similarity;
                // Missing scores are replaced by a fixed placeholder text, so later reads of
                // liveRate and similarity see a non-null string.
                if (owner.fragment.liveRate == null) {
                    owner.fragment.liveRate = "分数为空";
                }
                if (owner.fragment.similarity == null) {
                    owner.fragment.similarity = "分数为空";
                }

                // The code is compared as a string: "0" succeeds, while any other value, such as
                // "1", goes to the server-error domain.
                if (owner.fragment.faceCode != null) {
                    if (owner.fragment.faceCode.equals("0")) {
                        WLogger.i(FaceLiveFragment.TAG,"Reflect Mode verify success");
                        FaceLiveFragment.handleVerifySuccess(owner.fragment,owner.reason);
                    } else {
                        WLogger.i(FaceLiveFragment.TAG,"Reflect Mode verify failed!");
                        FaceLiveFragment.handleError(owner.fragment,"WBFaceErrorDomainCompareServer");
                    }
                } else {
                    WLogger.e(FaceLiveFragment.TAG,"Reflect Mode upload failed! faceCode is null!");
                    owner.fragment.faceCode = "51200";
                    owner.fragment.faceMsg = "Reflect Mode upload failed! faceCode is null!";
                    FaceLiveFragment.handleError(owner.fragment,"WBFaceErrorDomainCompareNetwork");
                }
            } else {
                WLogger.i(FaceLiveFragment.TAG,"Reflect Mode upload failed,result is null！");
                owner.fragment.faceCode = "51200";
                owner.fragment.faceMsg = "Reflect Mode upload failed，result is null! baseResponse.code=" + response.code + "; baseResponse.msg=" + response.msg;
                FaceLiveFragment.handleError(owner.fragment,"WBFaceErrorDomainCompareNetwork");
            }

        } else {
            WLogger.i(FaceLiveFragment.TAG,"Reflect Mode upload failed! baseResponse is null！");
            owner.fragment.faceCode = "51200";
            owner.fragment.faceMsg = "Reflect Mode upload failed! baseResponse is null！";
            FaceLiveFragment.handleError(owner.fragment,"WBFaceErrorDomainCompareNetwork");
        }
    }
}
