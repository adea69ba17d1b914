/*
 * attach stores the room context and subscribes this object to the bus, and detach undoes both.
 * Each group broadcast goes to AudienceRepository, which updates users and userCount.
 * getChannelUsers reads the channel's sid from the context's ChannelInfo, asks the repository for
 * a page and reports the users or an error code to the listener.
 */
package tv.athena.live.component.business.audience

import androidx.lifecycle.MutableLiveData
import com.yy.liveplatform.proto.nano.LpfChannel.GetChannelUsersResp
import com.yy.liveplatform.proto.nano.LpfUser
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.SlyFacade
import tv.athena.live.api.audience.AudienceApi
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.component.business.audience.repository.AudienceRepository
import tv.athena.live.utils.AthliveLog
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.service.api.message.GroupMessage2

/**
 * The room's audience: pages of users loaded for the room's channel, and the list and count that
 * the channel's user notice broadcasts keep current while the room is open.
 */
class AudienceViewModel : IComponentViewModel {
    private val repository = AudienceRepository()
    val users = MutableLiveData<List<LpfUser.UserInfo>>()
    val userCount = MutableLiveData<Int>()
    private var context: RoomApiManager? = null

    fun attach(context: RoomApiManager?) {
        this.context = context
        SlyFacade.subscribe(this)
    }

    fun detach() {
        SlyFacade.unsubscribe(this)
        // After detach, getChannelUsers finds no context and fails with -1000.
        context = null
    }

    @MessageBinding
    fun onBroadcastGroupEvent(event: GroupMessage2?) {
        if (event != null) {
            repository.handleUserNoticeBroadcast(users, userCount, event)
        }
    }

    /** A page of the channel's users; -1000 when the room has no channel yet. */
    fun getChannelUsers(count: Int, offset: Int, listener: AudienceApi.OnChannelQueryListener?) {
        // A missing context, a missing ChannelInfo and an unset sid all give 0, so each of these
        // fails with -1000 below.
        val sid = context?.channelInfo?.sid ?: 0L
        if (sid <= 0) {
            listener?.onFail(-1000, "no channel")
            return
        }
        repository.getChannelUsers(sid, count, offset, object : IMessageCallback<GetChannelUsersResp> {
            override fun get(): GetChannelUsersResp = GetChannelUsersResp()

            override fun onMessageSuccess(response: ServiceResponse<GetChannelUsersResp>) {
                val resp = response.message
                // A delivered response can still carry a service error. Code 0 is success, and any
                // other code goes to onFail with the response's message.
                if (resp.code == 0) {
                    // If users is null, onSuccess gets null rather than an empty list.
                    listener?.onSuccess(resp.users?.toList())
                } else {
                    listener?.onFail(resp.code, resp.message)
                }
            }

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                AthliveLog.logInfo("AudienceViewModel", "getChannelUsers fail $errorCode")
                // ex may be null, and then the message passed on is null too.
                listener?.onFail(errorCode.code, ex?.message)
            }
        })
    }
}
