package com.galbeto.live.livesdk

import tv.athena.live.api.admin.AdminApi
import tv.athena.live.api.audience.AudienceApi
import tv.athena.live.api.broadcast.IBroadcastComponentApi
import tv.athena.live.api.channel.ChannelApi
import tv.athena.live.api.chatroom.ChatRoomApi
import tv.athena.live.api.link_mic.ILinkMicApi
import tv.athena.live.api.report.ReportApi
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.api.videoarea.VideoAreaComponentApi
import tv.athena.live.base.manager.LiveRoomComponentManager

/**
 * 该类用来存放当前会话需要用到组件实例
 */
class LiveComponentHub(sid : Long, myUid : Long){
    /**
     * Built once in init with the session's sid and myUid; every getter below reads from this one
     * instance.
     */
    private var componentManager: LiveRoomComponentManager

    init {
        componentManager = LiveRoomComponentManager().apply {
            // The component list comes from BusinessComponentConfig, so a getter returns whatever b
            // yields for a type not listed there.
            a(sid,myUid,BusinessComponentConfig.getComponentClassNames())
        }
    }

    fun getBroadcastApi() = componentManager.b(IBroadcastComponentApi::class.java)
    fun getLinkMicApi() = componentManager.b(ILinkMicApi::class.java)
    fun getChatRoomApi() = componentManager.b(ChatRoomApi::class.java)
    fun getReportApi() = componentManager.b(ReportApi::class.java)
    fun getRoomInfoApi() = componentManager.b(RoomInfoApi::class.java)
    fun getVideoAreaApi() = componentManager.b(VideoAreaComponentApi::class.java)
    fun getChannelApi() = componentManager.b(ChannelApi::class.java)
    fun getAdminApi() = componentManager.b(AdminApi::class.java)
    fun getAudienceApi() = componentManager.b(AudienceApi::class.java)

    fun getLiveManager() = componentManager.a()

    /**
     * After release the same componentManager is still held, so getters can be called on a
     * released manager.
     */
    fun release(){
        componentManager.c()
    }

    companion object{

    }


}
