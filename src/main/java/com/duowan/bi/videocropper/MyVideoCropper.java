/*
 * Builds ffmpeg command lines for trimming, cropping or both, and queues each one on a worker
 * thread that runs it through MediaBase.executeCmd. Commands therefore run one after another, in
 * the order they were asked for. setListener adapts the caller's CropperListener to MediaBase's
 * listener, and release frees MediaBase and stops the worker.
 */
package com.duowan.bi.videocropper;

import android.graphics.Rect;

import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.mediarecord.MediaBase;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cuts and crops a video with ffmpeg commands, one at a time on a worker thread; the listener
 * hears of progress and of the end off the main thread.
 */
public class MyVideoCropper extends MediaBase {

    public interface CropperListener {
        void onProgress(float progress);

        void onError(int code, String msg);

        void onEnd();

        void onExtraInfo(int type, String msg);
    }

    /**
     * With a single thread, a second job waits until the first has finished instead of running
     * beside it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void setListener(final CropperListener listener) {
        setMediaListener(new IMediaListener() {
            @Override
            public void onProgress(float percentage) {
                listener.onProgress(percentage);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }

            @Override
            public void onExtraInfo(int extraCode, String extraMsg) {
                listener.onExtraInfo(extraCode, extraMsg);
            }

            @Override
            public void onEnd() {
                listener.onEnd();
            }
        });
    }

    /** Keeps durationSec seconds from startSec on, without re-encoding. */
    public void trim(String input, float startSec, float durationSec, int bitrate, String output) {
        // Locale.US keeps the decimal point a dot, so 1.5 seconds prints as 1.500. -ss before -i
        // seeks in the input, -y overwrites the output, and the quotes keep paths with spaces
        // whole.
        run(String.format(Locale.US, "ffmpeg -y -ss %.3f -t %.3f -i \"%s\" -c copy \"%s\"", startSec, durationSec, input, output));
    }

    public void trimAndCrop(String input, float startSec, float durationSec, Rect rect, int width, int height,
                            int bitrate, String output) {
        run(String.format(Locale.US, "ffmpeg -y -ss %.3f -t %.3f -i \"%s\" %s \"%s\"", startSec, durationSec, input,
                cropArgs(rect, width, height, bitrate), output));
    }

    public void crop(String input, Rect rect, int width, int height, int bitrate, String output) {
        run(String.format(Locale.US, "ffmpeg -y -i \"%s\" %s \"%s\"", input, cropArgs(rect, width, height, bitrate), output));
    }

    private static String cropArgs(Rect rect, int width, int height, int bitrate) {
        // ffmpeg's crop takes width:height:x:y, so Rect(10, 20, 730, 1300) gives
        // crop=720:1280:10:20. scale then resizes to width by height, and -b:v sets the video
        // bitrate.
        return String.format(Locale.US, "-vf crop=%d:%d:%d:%d,scale=%d:%d -b:v %d", rect.width(), rect.height(),
                rect.left, rect.top, width, height, bitrate);
    }

    private void run(final String cmd) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                executeCmd(cmd);
            }
        });
    }

    @Override
    public void release() {
        // After shutdown the executor rejects further calls to run, while commands already queued
        // still run to the end.
        super.release();
        executor.shutdown();
    }
}
