/*
 * Adapts loginlite's password-change result to IAuthCallBack, passing requestId and codes
 * unchanged and replacing a null description with an empty string.
 */
package tv.athena.auth.impl

import com.yy.platform.loginlite.IBaseCallBack

import tv.athena.auth.api.IAuthCallBack

/**
 * 修改密码回调
 */
class ModifyPwdCallbackAdapter(private val callback: IAuthCallBack) : IBaseCallBack {

    override fun onSuccess(requestId: Int) {
        callback.onSuccess(requestId)
    }

    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        callback.onFail(requestId, codeType, resCode, resDesc ?: "")
    }
}
