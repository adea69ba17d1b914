/*
 * Declares read access to the current live room's state: its sid, chat room API, room type, and
 * host and guest user info, mostly as nullable values or MutableLiveData that observers can watch.
 * Callers can also ask whether a LiveRoomBuilder needs the room brought to the foreground, finish
 * the room, and check whether it has been destroyed.
 */
package com.dorvarex.datinglive.liveroom

import androidx.lifecycle.MutableLiveData

import com.dorvarex.datinglive.commonbusiness.bean.PlayRecord
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo

import java.util.ArrayList

import tv.athena.live.api.chatroom.ChatRoomApi

interface ILiveRoomInfoMgr {

    val currentRoomSid: Long

    val chatRoomApi: ChatRoomApi?

    val roomType: MutableLiveData<RoomType>?

    val guestUserInfoLiveData: ArrayList<MutableLiveData<LiveRoomUserInfo>>?

    val hostUserInfoLiveData: MutableLiveData<LiveRoomUserInfo>?

    val currentFemaleGuestUserInfo: UserInfo?

    val currentMaleGuestUserInfo: UserInfo?

    val currentHostUserInfo: UserInfo?

    val currentPlayVOLiveData: MutableLiveData<PlayRecord>?

    fun needMoveLiveRoomToForeground(builder: LiveRoomBuilder): Boolean

    fun finishLiveRoom()

    val isLiveRoomDestroyed: Boolean
}
