/*
 * Contract for system-message ViewHolders: create builds a holder under a parent ViewGroup, and
 * bind receives it as a plain RecyclerView.ViewHolder together with a BaseChatInfo.
 */
package com.galbeto.live.publicscreen.ui.inteface

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.athena.live.api.chatroom.BaseChatInfo

interface ISystemNoticeViewHolderBinder {

    /**
     * 创建系统消息的RecyclerView.ViewHolder
     */
    fun onCreateSystemNoticeViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * 绑定系统消息的RecyclerView.ViewHolder
     */
    fun onBindSystemNoticeViewHolder(holder: RecyclerView.ViewHolder, info: BaseChatInfo)
}
