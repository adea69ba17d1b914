package tv.athena.live.api.audience

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yy.liveplatform.proto.nano.LpfUser
import tv.athena.live.base.arch.IComponentApi

/**
 * The room's audience: a page of its users, and the list the channel's broadcasts keep current.
 */
interface AudienceApi : IComponentApi {
    /**
     * The answer comes through listener; onFail(-1000) when the room has no channel yet. A null
     * listener hears nothing.
     */
    fun getChannelUsers(count: Int, offset: Int, listener: OnChannelQueryListener?)

    /**
     * The observer is dropped when owner's lifecycle ends.
     */
    fun observeChannelUsers(owner: LifecycleOwner, observer: Observer<List<LpfUser.UserInfo>>)

    interface OnChannelQueryListener {
        fun onSuccess(result: List<LpfUser.UserInfo>?)

        fun onFail(code: Int, msg: String?)
    }
}
