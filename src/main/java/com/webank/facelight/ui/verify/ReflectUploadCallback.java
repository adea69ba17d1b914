/*
 * Network callback for the reflect-mode upload. Success and failure both stamp the upload end time
 * in VerifyRecorder and then start the fragment's dynamic wave with 1000. The outcome is handed to
 * a callback that runs when the wave acts: ReflectUploadResultHandler for a response,
 * UploadErrorCallback for a failure.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.tools.VerifyRecorder;
import com.webank.mbank.wehttp.WeReq;

import java.io.IOException;

/**
 * 炫光活体上送回调
 */
class ReflectUploadCallback implements WeReq.WeCallback {

    final FaceLiveFragment fragment;
    final String reason;

    ReflectUploadCallback(FaceLiveFragment fragment, String reason) {
        this.fragment = fragment;
        this.reason = reason;
    }

    @Override
    public void onStart(WeReq weReq) {

    }

    @Override
    public void onSuccess(WeReq weReq, Object result) {
        // The result object is cast to GetResultReflectModeResponse, so any other type throws
        // ClassCastException here; a null result passes the cast and is handled by
        // ReflectUploadResultHandler.
        handleSuccess(weReq, (GetFaceCompareResultReflectMode.GetResultReflectModeResponse) result);
    }

    public void handleSuccess(WeReq weReq, GetFaceCompareResultReflectMode.GetResultReflectModeResponse response) {
        VerifyRecorder.getInstance().setUploadEndTime(System.currentTimeMillis());
        fragment.uiHelper.getDynamicWave().startWave(1000, new ReflectUploadResultHandler(this, response));
    }

    @Override
    public void onFailed(WeReq weReq, int errorType, int errorCode, String errorMsg, IOException e) {
        VerifyRecorder.getInstance().setUploadEndTime(System.currentTimeMillis());
        fragment.uiHelper.getDynamicWave().startWave(1000, new UploadErrorCallback(this, errorMsg, errorCode));
    }

    @Override
    public void onFinish() {

    }
}
