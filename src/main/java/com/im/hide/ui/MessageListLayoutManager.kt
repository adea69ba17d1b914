/*
 * LinearLayoutManager for the chat message list. It catches an IndexOutOfBoundsException thrown
 * while laying out children and logs it, so that layout pass ends without crashing.
 */
package com.im.hide.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.framework.log.DatingLogger

class MessageListLayoutManager internal constructor(context: Context, private val activity: ChatActivity) : LinearLayoutManager(context) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            DatingLogger.error("ChatActivity", "IndexOutOfBoundsException in RecyclerView happens, ignore.")
        }
    }
}
