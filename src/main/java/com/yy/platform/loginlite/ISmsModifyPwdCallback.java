/*
 * Reports success with a result code and description, or failure with code, reason and text, per
 * request id.
 */
package com.yy.platform.loginlite;

public interface ISmsModifyPwdCallback {
    void onSuccess(int requestId, int resultCode, String description);

    void onFail(int requestId, int resultCode, int reason, String text);
}
