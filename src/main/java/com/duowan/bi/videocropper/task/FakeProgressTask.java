/*
 * Advances a progress value by stepSize every intervalMillis until it reaches maxProgress, and
 * reports each step to a listener. Each step runs on the handler's thread: it sleeps there first,
 * then posts itself again while progress is still below the maximum.
 */
package com.duowan.bi.videocropper.task;

import android.os.Handler;

public class FakeProgressTask {

    public interface OnFakeProgressListener {
        void onFakeProgress(int currentProgress, int minProgress, int maxProgress);
    }

    private int currentProgress;
    private int intervalMillis;
    private int stepSize;
    private int startValue;
    private int maxProgress;
    private Handler handler;
    private final byte[] lock = new byte[0];

    private OnFakeProgressListener progressListener;

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(intervalMillis);
                currentProgress += stepSize;
                // The last step is clamped so the final report is exactly maxProgress and no
                // further post follows; e.g. progress 90, step 15, max 100 reports 100.
                if (currentProgress >= maxProgress) currentProgress = maxProgress;
                synchronized (lock) {
                    if (progressListener != null) {
                        progressListener.onFakeProgress(currentProgress, startValue, maxProgress);
                    }
                }
                if (currentProgress < maxProgress)
                    handler.post(this);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

}
