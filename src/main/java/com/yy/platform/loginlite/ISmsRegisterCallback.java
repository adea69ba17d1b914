/*
 * Two-way result callback: onSuccess with SessionInfo, or onFail with uri, resultCode, reason and
 * text.
 */
package com.yy.platform.loginlite;

public interface ISmsRegisterCallback
{
    void onSuccess(int uri, SessionInfo sessionInfo);
    void onFail(int uri, int resultCode, int reason, String text);
}
