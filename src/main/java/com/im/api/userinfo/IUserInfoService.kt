package com.im.api.userinfo

import com.im.api.model.UserInfo

/**
 * Getting userinfo
 */
interface IUserInfoService {

    /**
     * Get userinfo
     * @param uid The userId of specified user who you want to get
     * @return UserInfo Return null if the result does not exist
     */
    fun getUserInfo(uid: Long): UserInfo?

    /**
     * Get userinfo
     * @param uid The userId of specified user who you want to get
     * @param callback return after get userinfo with success or failed
     */
    fun getUserInfo(uid: Long, callback: onGetUserInfo, useCache: Boolean)

    /**
     * Callback for the single-uid async lookup; success always receives a non-null UserInfo.
     */
    interface onGetUserInfo {
        /**
         * Return if success get userinfo
         */
        fun success(info: UserInfo)

        /**
         * Return if failed to get userinfo
         */
        fun fail()
    }

    /**
     * Batch get userinfo,can be used to get more than one
     * @param uids The userId of user who you want to get, Support more than one
     * @param callback return after get userinfo with success or failed
     */
    fun getUserInfo(uids: List<Long>, callback: onGetUsersInfo, useCache: Boolean)

    /**
     * Callback for the batch lookup; success receives one list for all requested uids, and fail
     * takes no reason.
     */
    interface onGetUsersInfo {
        /**
         * Return if success get userinfo
         */
        fun success(infos: List<UserInfo>)

        /**
         * Return if failed to get userinfo
         */
        fun fail()
    }

    /**
     * Add userinfo to local cache
     * @param info The userinfo you want to cache
     */
    fun addUserInfo(info: UserInfo)
}
