/*
 * Declares how a chat room view is attached under a parent view id with a Context and later
 * removed, plus four setters for per-message-kind ViewHolder binders. Every setter takes a
 * nullable binder, so callers may pass null.
 */
package com.galbeto.live.publicscreen.ui.inteface

import android.content.Context

interface IPublicScreenUIService {

    /**
     * 初始化ChatRoomView
     */
    fun initChatRoomView(parentId: Int, context: Context)

    /**
     * 移除ChatRoomView
     */
    fun removeChatRoomView()

    /**
     * 设置入场消息飘窗ViewHolder绑定，如不设置，仍然显示默认的飘窗消息样式
     */
    fun setEntranceWaterBinder(binder: IEntranceWaterViewHolderBinder?)

    /**
     *  设置欢迎消息ViewHolder绑定，如不设置，仍然显示默认的欢迎消息样式
     */
    fun setWelcomeNoticeBinder(binder: IWelcomeNoticeViewHolderBinder?)

    /**
     *  设置系统消息ViewHolder绑定，如不设置，仍然显示默认的系统样式
     */
    fun setSystemNoticeBinder(binder: ISystemNoticeViewHolderBinder?)

    /**
     *  设置自定义消息的ViewHolder构建器，如不设置，则自定义消息将不被加入消息列表中
     */
    fun setExternalMessageBinder(binder: IExternalViewHolderBinder?)

    companion object
}
