/*
 * Result callback: onSuccess hands back SessionInfo, onFail the error fields, and onNext a serial
 * number, step code, URL and holder.
 */
package com.yy.platform.loginlite;

public interface ISmsLoginCallback
{
    void onSuccess(int uri, SessionInfo sessionInfo);
    void onFail(int uri, int resultCode, int reason, String text);
    /**
 * 短信登录时的返回结果
 */
    void onNext(int serial_number, int step_url, String url, LoginTextHolder holder);
}
