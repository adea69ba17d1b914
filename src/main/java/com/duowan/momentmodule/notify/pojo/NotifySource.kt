/*
 * Lists what a notification row needs, so NotifyListAdapter can bind any implementation;
 * NotifyItem is the one backed by Action2.
 */
package com.duowan.momentmodule.notify.pojo

interface NotifySource {

    /**
     * 评论人的头像
     */
    fun getUserIcon() : String?

    /**
     * 评论人的昵称
     */
    fun getUserNickname(): String?

    /**
     * 评论内容
     */
    fun getContent(): String?

    /**
     * 动态的内容,针对文字动态直接显示文字动态的内容
     */
    fun getMomentContent(): String?

    /**
     * 封面
     */
    fun getNotifyCover(): String?

    /**
     * 动态id
     */
    fun getMomentId(): Long

    /**
     * 用户id
     */
    fun getUid(): Long

    /**
     * 是否是已读
     */
    fun readFlag() : Boolean

    /**
     * 通知类型
     */
    fun getNotifyType() : Int

    /**
     * 动态类型
     */
    fun getMomentType() : Int

    /**
     * NotifyItem returns true when the message level is negative.
     */
    fun isDelete(): Boolean

    /**
     * Passed to TimeFormatter2.formatRelativeTime for the row's time label.
     */
    fun getTime(): Long

    /**
     * NotifyItem stores this as priority 1 or 0, which readFlag then reads back.
     */
    fun setReadFlag(read: Boolean)
}
