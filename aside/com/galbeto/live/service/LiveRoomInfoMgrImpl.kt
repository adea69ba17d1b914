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

    /**
     * With no current info manager this answers false.
     */
    override fun needMoveLiveRoomToForeground(startBuilder: LiveRoomBuilder): Boolean {
        return getLiveRoomInfoMgr()?.needMoveLiveRoomToForeground(startBuilder)?:false
    }


    /**
     * Looked up on every call, so each call follows whichever manager is current at that moment.
     */
    private fun getLiveRoomInfoMgr(): ILiveRoomInfoMgr? {
        return GlobalMessageCenter2.getLiveRoomInfoMgr()
    }

    override fun getHostUserInfoLiveData() = getLiveRoomInfoMgr()?.getHostUserInfoLiveData()

    override fun getGuestUserInfoLiveData() = getLiveRoomInfoMgr()?.getGuestUserInfoLiveData()

    override fun getCurrentHostUserInfo() = getLiveRoomInfoMgr()?.getCurrentHostUserInfo()

    override fun getCurrentMaleGuestUserInfo() = getLiveRoomInfoMgr()?.getCurrentMaleGuestUserInfo()

    override fun getCurrentFemaleGuestUserInfo() = getLiveRoomInfoMgr()?.getCurrentFemaleGuestUserInfo()

    /**
     * With no current info manager the sid is 0L rather than null.
     */
    override fun getCurrentRoomSid() = getLiveRoomInfoMgr()?.getCurrentRoomSid()  ?: 0L

    override fun getChatRoomApi() = getLiveRoomInfoMgr()?.getChatRoomApi()

    override fun getCurrentPlayVOLiveData() = getLiveRoomInfoMgr()?.getCurrentPlayVOLiveData()

    override fun getRoomType() = getLiveRoomInfoMgr()?.getRoomType()

    override fun finishLiveRoom() {
        getLiveRoomInfoMgr()?.finishLiveRoom()
    }

    /**
     * With no current info manager the room counts as destroyed.
     */
    override fun isLiveRoomDestroyed() = getLiveRoomInfoMgr()?.isLiveRoomDestroyed()?:true
}
