package com.im.api.relation

import com.im.api.model.UserInfo

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Black List
 */
interface IBlackService {

    /**
     * GET BlackList
     */
    fun getBlacklist(): ConcurrentLinkedQueue<UserInfo>

    /**
     * ADD Black
     */
    fun addBlack(uid: Long, callback: IBlackService.onAddBlack?)

    /**
     * Callback for addBlack; the parameter is nullable, so a caller may pass null and get no
     * result.
     */
    interface onAddBlack {

        /**
         * succ
         */
        fun success(uid: Long)

        /**
         * fail
         */
        fun fail(code: Int)
    }

    /**
     * REMOVE Black
     */
    fun removeBlack(uid: Long, callback: IBlackService.onRemoveBlack?)

    /**
     * Callback for removeBlack; success reports the uid that was removed, fail reports an error
     * code.
     */
    interface onRemoveBlack {

        /**
         * remove black succ
         */
        fun success(uid: Long)

        /**
         * remove black fail
         */
        fun fail(code: Int)
    }

    /**
     * Check is in blacklist
     */
    fun isBlack(uid: Long): Boolean
}
