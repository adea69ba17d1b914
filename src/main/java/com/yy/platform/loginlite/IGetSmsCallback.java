/*
 * Result callback whose onNext passes a serial number, step code, URL and LoginTextHolder.
 */
package com.yy.platform.loginlite;

public interface IGetSmsCallback
{
    void onSuccess(int uri);
    void onFail(int uri, int resultCode, int reason, String text);
    void onNext(int serial_number, int step_url, String url, LoginTextHolder holder);
}
