/*
 * Holds the user data a third-party platform returns; every field is fixed at construction except
 * code.
 */
package tv.athena.thirdparty.api

import android.net.Uri

/**
 * @Description: 描述第三方登录使用的用户信息
 */
class ThirdPartyUserInfo(
    val token: String,
    val openId: String,
    val userName: String,
    val gender: Int,
    val headerUri: Uri,
    val extInfo: String
) {
    /**
     * Starts empty and is assigned after construction; toString prints it alongside the token.
     */
    var code = ""
    override fun toString(): String {
        return "ThirdPartyUserInfo(" +
            "token='$token', " +
            "code='$code', " +
            "openId='$openId', " +
            "userName='$userName', " +
            "gender=$gender, " +
            "headerUri=$headerUri, " +
            "extInfo=$extInfo" +
            ")"
    }


}
