package com.zalsaza.api.process;

/** Progress and outcome of a media command. */
public interface IMediaListener {
    void onProgress(float percentage);

    void onError(int errorCode, String errorMsg);

    /**
     * Carries a code and text that are neither progress nor an error.
     */
    void onExtraInfo(int extraCode, String extraMsg);

    void onEnd();
}
