package com.im.hide

import com.im.hide.repository.UserInfoRepository

/**
 * The signed-in user's role in a dating invite: professional users (userType other than 1) host
 * the room they are invited to, everyone else joins one and asks for the mic on entering.
 */
object UserRole {

    /**
     * Any userType but 1 counts as a host, including that of a default user info.
     */
    @JvmStatic
    fun isAnchor(): Boolean = UserInfoRepository.getMyUserInfoOrDefault().userType != 1

    /** Whether entering the invite's room asks for the mic at once. */
    @JvmStatic
    fun getLiveType(): Boolean = !isAnchor()
}
