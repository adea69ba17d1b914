package com.yy.platform.loginlite;

/**
 * @category IThirdLoginCallback
 * 第三方登录的接口回调
 */
public interface IThirdLoginCallback
{
    /**
     * Will be invoked if operation fail.
     * @param uri        uri for result uri
     * @param resultCode resultCode for error
     * @param reason     reason for error
     * @param text       error message
     */
    void onFail(int uri, int resultCode, int reason, String text);

    /**
     * Will be invoked if operation succeed.
     * @param uri         uri for result uri
     * @param authBaseInfo auth base data
     */
    void onSuccess(int uri, AuthBaseInfo authBaseInfo);
}
