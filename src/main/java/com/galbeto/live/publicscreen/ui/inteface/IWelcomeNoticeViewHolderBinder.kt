/*
 * Contract for welcome-message ViewHolders, split into creating a holder for a parent ViewGroup
 * and binding a generic holder to a BaseChatInfo.
 */
package com.galbeto.live.publicscreen.ui.inteface

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.athena.live.api.chatroom.BaseChatInfo

interface IWelcomeNoticeViewHolderBinder {

    /**
     * 创建欢迎消息的RecyclerView.ViewHolder
     */
    fun onCreateWelcomeNoticeViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * 绑定欢迎消息的RecyclerView.ViewHolder
     */
    fun onBindWelcomeNoticeViewHolder(holder: RecyclerView.ViewHolder, info: BaseChatInfo)
}
