/*
 * Forwards loginlite's email-code request result to the caller's IAuthCallBack, with an empty
 * string in place of a null description.
 */
package tv.athena.auth.impl

import com.yy.platform.loginlite.IBaseCallBack

import tv.athena.auth.api.IAuthCallBack

/**
 * 获取邮箱验证码回调
 */
class EmailCodeCallbackAdapter(private val callback: IAuthCallBack) : IBaseCallBack {

    override fun onSuccess(requestId: Int) {
        callback.onSuccess(requestId)
    }

    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        callback.onFail(requestId, codeType, resCode, resDesc ?: "")
    }
}
