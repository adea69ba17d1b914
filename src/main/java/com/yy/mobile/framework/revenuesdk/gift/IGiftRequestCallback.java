package com.yy.mobile.framework.revenuesdk.gift;

/** The answer to one gift request, on the main thread. */
public interface IGiftRequestCallback<T> {
    void onSuccess(T result);

    /**
     * Called in place of onSuccess, and at most once per seq.
     */
    void onFail(int code, String failReason);
}
