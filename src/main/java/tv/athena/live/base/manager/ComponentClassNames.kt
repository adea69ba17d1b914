/*
 * Holds, as private string fields, the fully qualified class names of ten live-room business
 * components, plus a private list of names that starts empty. None of these values is exposed
 * outside the class, so other code cannot read them through it.
 */
package tv.athena.live.base.manager

class ComponentClassNames {

    /**
     * Each name is a plain string, not a class reference, so it must match the component's package
     * and class name exactly.
     */
    private val broadcastComponent = "tv.athena.live.component.business.broadcasting.BroadcastComponent"

    private val linkMicComponent = "tv.athena.live.component.business.link_mic.LinkMicComponent"

    private val videoAreaComponent = "tv.athena.live.component.business.videoarea.VideoAreaComponent"

    private val roomInfoComponent = "tv.athena.live.component.business.roominfo.RoomInfoComponent"

    private val audienceComponent = "tv.athena.live.component.business.audience.AudienceComponent"

    private val reportComponent = "tv.athena.live.component.business.report.ReportComponent"

    private val activityBarComponent = "tv.athena.live.component.business.activitybar.ActivityBarComponent"

    private val channelComponent = "tv.athena.live.component.business.channel.ChannelComponent"

    private val adminComponent = "tv.athena.live.component.business.admin.AdminComponent"

    private val chatRoomComponent = "tv.athena.live.component.business.chatroom.ChatRoomComponent"

    private val componentClassNames: ArrayList<String> = ArrayList()
}
