/*
 * Carries the crop screen's request. The Builder fills a single CropConfig through chained
 * setters, and start hands that object, with the request code, to VideoCropActivity from the given
 * fragment. Fields the Builder has no setter for keep Java's defaults of 0, false or null, and so
 * does any setter left uncalled; the request code also defaults to 0. Since the class is
 * Serializable to travel in the intent, every field must stay serializable.
 */
package com.duowan.bi.videocropper;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * What the caller asks of the crop screen; it travels in the intent under "CONFIG".
 */
public class CropConfig implements Serializable {
    private int sourceType;
    private String inputVideoPath;
    private String outputVideoPath;
    private long outputStartTimeMs;
    private long currentTimeMs;
    private long outputVideoDurationMs;
    /**
     * Set independently by setMinDurationMs and setMaxDurationMs; the class does not compare them,
     * so the caller keeps min at or below max.
     */
    private long minOutputVideoDurationMs;
    private long maxOutputVideoDurationMs;
    private int outputVideoWidth;
    private int outputVideoHeight;
    private int outputBitrate;
    private int cropType;
    private boolean fixProgress;
    private boolean autoPlay;

    public int getSourceType() { return sourceType; }
    public String getInputVideoPath() { return inputVideoPath; }
    public String getOutputVideoPath() { return outputVideoPath; }
    public long getOutputStartTimeMs() { return outputStartTimeMs; }
    public long getCurrentTimeMs() { return currentTimeMs; }
    public long getOutputVideoDurationMs() { return outputVideoDurationMs; }
    public long getMinOutputVideoDurationMs() { return minOutputVideoDurationMs; }
    public long getMaxOutputVideoDurationMs() { return maxOutputVideoDurationMs; }
    public int getOutputVideoWidth() { return outputVideoWidth; }
    public int getOutputVideoHeight() { return outputVideoHeight; }
    public int getOutputBitrate() { return outputBitrate; }
    public int getCropType() { return cropType; }
    public boolean isFixProgress() { return fixProgress; }
    public boolean isAutoPlay() { return autoPlay; }

    public static class Builder {
        private final Fragment fragment;
        /**
         * One config per Builder: each setter changes it in place, and each call to start passes
         * this same object.
         */
        private final CropConfig config = new CropConfig();
        private int requestCode;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * setSourceType and setCropMode store plain ints whose meanings belong to the crop screen.
         */
        public Builder setSourceType(int type) { config.sourceType = type; return this; }
        public Builder setInputPath(String path) { config.inputVideoPath = path; return this; }
        public Builder setOutputPath(String path) { config.outputVideoPath = path; return this; }
        public Builder setStartTimeMs(long ms) { config.outputStartTimeMs = ms; return this; }
        public Builder setCurrentTimeMs(long ms) { config.currentTimeMs = ms; return this; }
        public Builder setMinDurationMs(long ms) { config.minOutputVideoDurationMs = ms; return this; }
        public Builder setMaxDurationMs(long ms) { config.maxOutputVideoDurationMs = ms; return this; }
        public Builder setCropMode(int cropType) { config.cropType = cropType; return this; }
        /**
         * The request code stays on the Builder, not in the config, because only start needs it to
         * route the result back to the fragment.
         */
        public Builder setRequestCode(int code) { requestCode = code; return this; }
        public Builder setAutoPlay(boolean autoPlay) { config.autoPlay = autoPlay; return this; }

        public Builder setVideoSize(int width, int height) {
            config.outputVideoWidth = width;
            config.outputVideoHeight = height;
            return this;
        }

        /** Opens the crop screen; the result comes back to the fragment with the request code. */
        public void start() {
            VideoCropActivity.launchFromFragment(fragment, config, requestCode);
        }
    }
}
