/*
 * Turns a released back key into a user-cancel outcome. It marks the verify status FINISHED and
 * the params as finished, reports a failed result to any registered listener, cancels the hint
 * view when verifyState is 0, and closes the host activity.
 */
package com.webank.facelight.ui.verify;

import android.view.KeyEvent;
import android.view.View;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.ui.FaceVerifyStatus;

/**
 * 返回键监听
 */
class BackKeyListener implements View.OnKeyListener {

    final FaceLiveFragment fragment;

    BackKeyListener(FaceLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-up event is handled, so the down event of the same press passes through
        // unconsumed and the cancel runs once per press.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                fragment.statusController.setStatus(FaceVerifyStatus.Status.FINISHED);
                fragment.verifyParams.setIsFinishedVerify(true);
                // The result listener is optional; without one, the cancel is still recorded in
                // status and params, but no error object is delivered.
                if (fragment.verifyParams.getWbFaceVerifyResultListener() != null) {
                    WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                    wbFaceVerifyResult.setIsSuccess(false);
                    wbFaceVerifyResult.setSign(null);
                    WbFaceError wbFaceError = new WbFaceError();
                    wbFaceError.setDomain("WBFaceErrorDomainNativeProcess");
                    wbFaceError.setCode("41000");
                    wbFaceError.setDesc("用户取消");
                    wbFaceError.setReason("手机返回键：用户验证中取消");
                    wbFaceVerifyResult.setError(wbFaceError);
                    fragment.verifyParams.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                }
                if (fragment.verifyState == 0) {
                    fragment.faceHintView.cancel();
                }
                // getActivity() can be null once the fragment is detached, and then the activity
                // is not finished here.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                // Returning true consumes the back key, so the default back handling does not also
                // run.
                return true;
            }
        }
        return false;
    }
}
