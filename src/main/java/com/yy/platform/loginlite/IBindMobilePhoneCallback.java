/*
 * Three-way result callback: onSuccess with only the uri, onNext with a reason and
 * LoginTextHolder, or onFail.
 */
package com.yy.platform.loginlite;

public interface IBindMobilePhoneCallback
{
    void onSuccess(int uri);

    void onNext(int reason, LoginTextHolder holder);

    void onFail(int uri, int resultCode, int reason, String text);
}
