package com.galbeto.live.publicscreen.ui.inteface

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.athena.live.api.chatroom.BaseChatInfo

/**
 * 外部传入的自定义ViewHolder
 */
interface IExternalViewHolderBinder {

    /**
     * 创建自定义的RecyclerView.ViewHolder
     */
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * 绑定自定义的RecyclerView.ViewHolder
     */
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, info: BaseChatInfo)
}
