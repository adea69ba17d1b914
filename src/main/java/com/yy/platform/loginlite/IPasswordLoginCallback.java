package com.yy.platform.loginlite;

/**
 * @category IPasswordLoginCallback
 * @brief Callback for password login
 */
public interface IPasswordLoginCallback
{
    /**
     * Will be invoked if operation succeed.
     * @param uri         uri for result uri
     * @param sessionInfo sessionInfo
     */
    void onSuccess(int uri, SessionInfo sessionInfo);

    /**
     * Will be invoked if a further step is needed.
     * @param seq_no        seq no of the request
     * @param reason     登录区分
     * @param url        跳转 URL
     * @param holder     TextHolder for user
     */
    void onNext(int seq_no, int reason, String url, LoginTextHolder holder);

    /**
     * Will be invoked if operation fail.
     * @param uri        uri for result uri
     * @param resultCode resultCode for error
     * @param reason     reason for error
     * @param text       error message
     */
    void onFail(int uri, int resultCode, int reason, String text);
}
