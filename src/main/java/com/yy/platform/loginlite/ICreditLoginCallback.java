package com.yy.platform.loginlite;

/**
 * @category ICreditLoginCallback
 * @brief Callback for credit login
 */
public interface ICreditLoginCallback
{
    /**
     * Will be invoked if operation succeed.
     * @param uri         uri for result uri
     * @param sessionInfo sessionInfo
     */
    void onSuccess(int uri, SessionInfo sessionInfo);

    /**
     * Will be invoked if operation fail.
     * @param uri  uri for result uri
     * @param resultCode resultCode for error
     * @param reason reason for error
     * @param text error message
     */
    void onFail(int uri, int resultCode, int reason, String text);

    /**
     * Will be invoked if there is TIPS.
     * @param reason reason of tip
     * @param holder TextHolder for user
     */
    void onNext(int reason, LoginTextHolder holder);
}
