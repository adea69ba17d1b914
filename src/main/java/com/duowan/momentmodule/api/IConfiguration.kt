/*
 * Hooks the host app supplies to the moment module: checks on phone binding that report an integer
 * error code, opening a user profile, and an action on a uid.
 */
package com.duowan.momentmodule.api

import android.content.Context

interface IConfiguration {
    /**
     * 获取绑定手机状态
     */
    fun getBindPhoneStatus(
        callback: (errorCode: Int) -> Unit
    )

    /**
     * 检测是否绑定手机号
     * @param   from    来源标识
     */
    fun checkAndBindPhone(
        context: Context,
        from: Int,
        callback: ((errorCode: Int) -> Unit)?
    )

    /**
     * 打开用户个人资料页面
     * @param   uid 用户id
     */
    fun openProfile(uid: Long)

    fun black(uid: Long)
}
