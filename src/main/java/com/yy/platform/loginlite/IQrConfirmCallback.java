/*
 * Result callback: onSuccess gets only the uri, onNext a sequence number with LoginTextHolder, and
 * onFail the error fields.
 */
package com.yy.platform.loginlite;

/**
 * @category IQrConfirmCallback
 * 二维码确认认证时的返回结果
 */
public interface IQrConfirmCallback {

    void onSuccess(int uri);

    void onNext(int seq, LoginTextHolder holder);

    void onFail(int uri, int resultCode, int reason, String text);
}
