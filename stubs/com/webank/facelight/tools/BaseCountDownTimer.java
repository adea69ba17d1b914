// A stand-in for the face SDK's count-down timer (vendor SDK, not served), over Android's.
package com.webank.facelight.tools;

import android.os.CountDownTimer;

public abstract class BaseCountDownTimer {
    private final CountDownTimer timer;

    public BaseCountDownTimer(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                BaseCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                BaseCountDownTimer.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public BaseCountDownTimer start() {
        timer.start();
        return this;
    }

    public void cancel() {
        timer.cancel();
    }
}
