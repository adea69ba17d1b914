/*
 * Contract for entrance-message ViewHolders: the create call builds a holder for a parent
 * ViewGroup, and the bind call fills a holder with a BaseChatInfo.
 */
package com.galbeto.live.publicscreen.ui.inteface

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.athena.live.api.chatroom.BaseChatInfo

interface IEntranceWaterViewHolderBinder {

    /**
     * 创建入场消息飘窗的RecyclerView.ViewHolder
     */
    fun onCreateEntranceWaterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * 绑定入场消息飘窗的RecyclerView.ViewHolder
     */
    fun onBindEntranceWaterViewHolder(holder: RecyclerView.ViewHolder, info: BaseChatInfo)

}
