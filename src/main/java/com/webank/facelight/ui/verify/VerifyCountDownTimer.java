package com.webank.facelight.ui.verify;

import com.webank.facelight.R;
import com.webank.facelight.tools.BaseCountDownTimer;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.normal.tools.WLogger;

/**
 * 检测前置计时器
 */
class VerifyCountDownTimer extends BaseCountDownTimer {
    final FaceLiveFragment fragment;

    /**
     * The timer runs for millisInFuture ms and ticks every countDownInterval ms, and only the
     * finish event does any work.
     */
    VerifyCountDownTimer(FaceLiveFragment fragment,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    /**
     * When the countdown ends, the label changes to the in-progress text and the flow moves to the
     * FACELIVE state.
     */
    @Override
    public void onFinish() {
        fragment.countDownText.setText(R.string.wbcf_in_verify);
        WLogger.d(FaceLiveFragment.TAG,"countDown FINISH, goning to facelive");
        fragment.statusController.setStatus(FaceVerifyStatus.Status.FACELIVE);
    }
}
