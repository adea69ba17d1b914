package com.yy.pushsvc;

/** Told when an image of a templated notification could not be loaded, so the app can log or retry it. */
public interface IImgFailCallback {
    /**
     * notificationId names the affected notification, url the image that failed.
     */
    void onImgFail(int notificationId, String url);
}
