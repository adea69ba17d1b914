/*
 * Contract for a live-room floating bar: show, hide and destroy it, show an avatar by URL and sex,
 * and report close and avatar taps, tied to a room by type, sid and a weakly held room-info
 * handler.
 */
package com.dorvarex.datinglive.home.live

import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.RoomType
import java.lang.ref.WeakReference

interface ILiveRoomFloatingBar {

    var roomType: RoomType

    var liveRoomHandlerRef: WeakReference<ILiveRoomInfoMgr>?

    var attachedSid: Long

    var closedBtnClickedCallback: (() -> Unit)?

    var avatarClickedCallback: (() -> Unit)?

    fun show()

    fun isShowing(): Boolean

    fun hide()

    fun setAvatarUrl(avatarUrl: String, sex: Int)

    fun destroy()
}
