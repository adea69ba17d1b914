/*
 * Result callback: onSuccess carries SessionInfo, and onFail carries uri, resultCode, reason and
 * text.
 */
package com.yy.platform.loginlite;

public interface IAuthInfoCallBack
{
    void onSuccess(int uri, SessionInfo sessionInfo);
    void onFail(int uri, int resultCode, int reason, String text);
}
