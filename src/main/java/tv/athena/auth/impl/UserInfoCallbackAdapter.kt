/*
 * Passes loginlite's register result to IUserInfoCallBack as sessionInfo.timeMillis and success,
 * using 0 and false when sessionInfo is null and empty text for a null description.
 */
package tv.athena.auth.impl

import com.yy.platform.loginlite.IAuthInfoCallBack
import com.yy.platform.loginlite.SessionInfo

import tv.athena.auth.api.IUserInfoCallBack

class UserInfoCallbackAdapter(private val callback: IUserInfoCallBack) : IAuthInfoCallBack {

    override fun onSuccess(requestId: Int, sessionInfo: SessionInfo?) {
        callback.onSuccess(requestId, sessionInfo?.timeMillis ?: 0L, sessionInfo?.success ?: false)
    }

    override fun onFail(requestId: Int, codeType: Int, resCode: Int, resDesc: String?) {
        callback.onFail(requestId, codeType, resCode, resDesc ?: "")
    }
}
