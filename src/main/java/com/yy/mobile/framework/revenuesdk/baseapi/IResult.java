package com.yy.mobile.framework.revenuesdk.baseapi;

/** The answer to a revenue request. */
public interface IResult<T> {
    void onSuccess(T result);

    /**
     * failReason is text for the failure named by code.
     */
    void onFail(int code, String failReason);
}
