/*
 * IM service contract: initialise with a Context and app id, then add or remove a uid from the
 * blacklist with completion callbacks.
 */
package com.im.api

import android.content.Context

interface IIM {

    interface OnOpCompletion {
        fun onOpSuccess()
        fun onOpFailed()
    }


    fun init(context: Context, appId: Long)

    // 添加黑名单
    fun moveToBlackList(uid: Long, callback: OnOpCompletion)

    // 移除黑名单
    fun removeToBlackList(uid: Long, callback: OnOpCompletion)

}
