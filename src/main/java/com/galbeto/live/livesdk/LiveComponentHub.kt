/*
 * Starts one LiveRoomComponentManager for a room id and user id when the hub is built, then hands
 * out the room's component APIs by interface type. The user's uid goes into the manager's channel
 * info before start runs. Every getter is a single getApi call on that manager, and release stops
 * it.
 */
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
     * Assigned once in init and kept for the hub's whole life; nothing here replaces it.
     */
    private var componentManager: LiveRoomComponentManager

    init {
        componentManager = LiveRoomComponentManager().apply {
            // The components read this user's uid from the room's info as they are created.
            getChannelInfo().setSelfUid(myUid)
            // The component list comes from BusinessComponentConfig, so a getter returns whatever getApi
            // yields for a type not listed there.
            start(sid, myUid, BusinessComponentConfig.getComponentClassNames())
        }
    }

    /**
     * Each getter asks the manager again on every call, and the hub caches nothing.
     */
    fun getBroadcastApi() = componentManager.getApi(IBroadcastComponentApi::class.java)
    fun getLinkMicApi() = componentManager.getApi(ILinkMicApi::class.java)
    fun getChatRoomApi() = componentManager.getApi(ChatRoomApi::class.java)
    fun getReportApi() = componentManager.getApi(ReportApi::class.java)
    fun getRoomInfoApi() = componentManager.getApi(RoomInfoApi::class.java)
    fun getVideoAreaApi() = componentManager.getApi(VideoAreaComponentApi::class.java)
    fun getChannelApi() = componentManager.getApi(ChannelApi::class.java)
    fun getAdminApi() = componentManager.getApi(AdminApi::class.java)
    fun getAudienceApi() = componentManager.getApi(AudienceApi::class.java)

    /**
     * Uses the same manager call that init used to set this user's uid.
     */
    fun getChannelInfo() = componentManager.getChannelInfo()

    /**
     * The hub keeps its reference after stopping, so later getter calls still reach the stopped
     * manager.
     */
    fun release(){
        componentManager.stop()
    }

    companion object{

    }


}
