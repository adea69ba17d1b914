package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

/**
 * 约见消息提醒
 * content string 记录提示语
 * msgType int 记录消息类型 取值：2-发出的约见被取消 3-主播拒绝 4-约见成功
 *
 */
@ProguardKeepClass
data class InviteDatingMessageInfo(
    val msgType: Int,
    val content: String,
    val normalOrder: Boolean?
) {
    /**
     * These are the only msgType values named here; normalOrder is nullable and may be absent.
     */
    companion object {
        //发出的约见被取消
        const val INVITE_CANCEL = 2
        //主播拒绝
        const val INVITE_REFUSE = 3
        //约见成功
        const val INVITE_SUCCESS = 4
    }
}
