/*
 * Countdown that bounds recording: each tick only logs, and when the full duration has elapsed,
 * onFinish stops WeMediaManager, passing true.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.tools.BaseCountDownTimer;
import com.webank.normal.tools.WLogger;
import com.webank.record.WeMediaManager;

/**
 * 录制计时器
 */
class RecordCountDownTimer extends BaseCountDownTimer {
    final FaceLiveFragment fragment;

    /**
     * Both timing values go straight to BaseCountDownTimer; the fragment reference stored here is
     * not used by either callback.
     */
    RecordCountDownTimer(FaceLiveFragment fragment,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        WLogger.i(FaceLiveFragment.TAG,"record");
    }

    @Override
    public void onFinish() {
        WLogger.i(FaceLiveFragment.TAG,"record finish");
        WeMediaManager.getInstance().stop(true);
    }
}
