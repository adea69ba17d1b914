/*
 * Callback that receives the IChatInfo of the item that was long-pressed.
 */
package tv.athena.live.ui.clicklistener

import tv.athena.live.api.chatroom.IChatInfo

interface OnItemLongClickListener {
    /**
     * 长按 Item
     */
    fun onLongClick(chatInfo: IChatInfo)
}
