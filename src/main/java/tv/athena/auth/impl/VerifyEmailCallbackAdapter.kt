/*
 * Relays the email-code verification result to IAuthCallBack, with an empty string for a null
 * description.
 */
package tv.athena.auth.impl

import com.yy.platform.loginlite.IBaseCallBack

import tv.athena.auth.api.IAuthCallBack

/**
 * 校验邮箱验证码回调
 */
class VerifyEmailCallbackAdapter(private val callback: IAuthCallBack) : IBaseCallBack {

    override fun onSuccess(requestId: Int) {
        callback.onSuccess(requestId)
    }

    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        callback.onFail(requestId, codeType, resCode, resDesc ?: "")
    }
}
