/*
 * Reports a request's success by id, or its failure with code, reason and text.
 */
package com.yy.platform.loginlite;

public interface IBaseCallBack {
    void onSuccess(int requestId);

    void onFail(int requestId, int resultCode, int reason, String text);
}
