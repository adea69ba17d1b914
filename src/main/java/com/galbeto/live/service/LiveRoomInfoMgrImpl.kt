/*
 * Exposes live-room info to other modules through the ILiveRoomInfoMgr service registration. Each
 * member delegates to whatever manager GlobalMessageCenter2 holds at that moment.
 */
package com.galbeto.live.service

import com.galbeto.live.GlobalMessageCenter2
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder

import tv.athena.annotation.ServiceRegister

/**
 * Forwards every call to the live room's current info manager, if there is one.
 */
@ServiceRegister(serviceInterface = ILiveRoomInfoMgr::class)
class LiveRoomInfoMgrImpl : ILiveRoomInfoMgr {

    override fun needMoveLiveRoomToForeground(startBuilder: LiveRoomBuilder): Boolean {
        // With no current manager, this reports that no move is needed.
        return getLiveRoomInfoMgr()?.needMoveLiveRoomToForeground(startBuilder)?:false
    }


    /**
     * Looked up fresh on every access, so two reads can reach different managers if the room
     * changes between them.
     */
    private fun getLiveRoomInfoMgr(): ILiveRoomInfoMgr? {
        return GlobalMessageCenter2.getLiveRoomInfoMgr()
    }

    override val hostUserInfoLiveData get() = getLiveRoomInfoMgr()?.hostUserInfoLiveData

    override val guestUserInfoLiveData get() = getLiveRoomInfoMgr()?.guestUserInfoLiveData

    override val currentHostUserInfo get() = getLiveRoomInfoMgr()?.currentHostUserInfo

    override val currentMaleGuestUserInfo get() = getLiveRoomInfoMgr()?.currentMaleGuestUserInfo

    override val currentFemaleGuestUserInfo get() = getLiveRoomInfoMgr()?.currentFemaleGuestUserInfo

    /**
     * Without a manager the room sid reads as 0L, not null.
     */
    override val currentRoomSid get() = getLiveRoomInfoMgr()?.currentRoomSid  ?: 0L

    override val chatRoomApi get() = getLiveRoomInfoMgr()?.chatRoomApi

    override val currentPlayVOLiveData get() = getLiveRoomInfoMgr()?.currentPlayVOLiveData

    override val roomType get() = getLiveRoomInfoMgr()?.roomType

    override fun finishLiveRoom() {
        getLiveRoomInfoMgr()?.finishLiveRoom()
    }

    /**
     * Without a manager the room counts as destroyed.
     */
    override val isLiveRoomDestroyed get() = getLiveRoomInfoMgr()?.isLiveRoomDestroyed?:true
}
