/*
 * Callback that receives the IChatInfo of the item that was clicked.
 */
package tv.athena.live.ui.clicklistener

import tv.athena.live.api.chatroom.IChatInfo

interface OnItemClickListener {
    /**
     * item 点击监听
     */
    fun onItemClick(chatInfo: IChatInfo)
}
