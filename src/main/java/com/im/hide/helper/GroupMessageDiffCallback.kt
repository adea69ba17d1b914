/*
 * Lets DiffUtil compare two snapshots of group messages. Items are paired purely by index, and a
 * paired item counts as unchanged when both entries hold a message with the same uuid.
 */
package com.im.hide.helper

import androidx.recyclerview.widget.DiffUtil
import com.im.hide.model.GroupMessage

class GroupMessageDiffCallback(
        private val oldList: List<GroupMessage>,
        private val newList: List<GroupMessage>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItemPosition == newItemPosition
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].message.uuid == newList[newItemPosition].message.uuid
    }

}
