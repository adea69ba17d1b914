/*
 * Registers the ILiveRoomService implementation. Each request maps straight onto LiveRoomStarter
 * or one of two dialogs, and the class keeps no state of its own.
 */
package com.galbeto.live.service

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentManager

import com.galbeto.live.LiveRoomActivity
import com.galbeto.live.LiveRoomStarter
import com.galbeto.live.ui.AssessMatchMakerFragment as AssessMatchMakerDialog
import com.galbeto.live.ui.UserCardDialog
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.liveroom.LiveRoomStatus

import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = ILiveRoomService::class)
class LiveRoomServiceImpl : ILiveRoomService {
    override fun startLive(context: Context, isExclusiveRoom: Boolean) {
        LiveRoomStarter.startOwnRoom(context, isExclusiveRoom)
    }

    /**
     * Uses the type-3 own-room start, which takes no exclusive flag.
     */
    override fun startLiveForSevenRoom(context: Context) {
        LiveRoomStarter.startOwnRoomType3(context)
    }

    override fun enterLiveRoom(context: Context, sid: Long) {
        // The sid-only overload wraps the sid in a LiveRoomBuilder and always passes true for
        // forbiddenEject.
        LiveRoomStarter.joinLiveRoomOrForeground(context, LiveRoomBuilder(sid), true)
    }

    override fun enterLiveRoom(context: Context, builder: LiveRoomBuilder, forbiddenEject: Boolean) {
        LiveRoomStarter.joinLiveRoomOrForeground(context, builder, forbiddenEject)
    }

    override fun showUserInfoDialog(fragmentManager: FragmentManager, uid: Long) {
        // The third argument is always passed as null.
        UserCardDialog.show(fragmentManager, uid, null)
    }

    /**
     * Always returns null, whatever the room's state.
     */
    override fun getLiveRoomStatus(): LiveRoomStatus? = null

    /**
     * Goes through LiveRoomStarter.enterLiveRoom, not joinLiveRoomOrForeground as the
     * enterLiveRoom overloads do.
     */
    override fun moveLiveRoomToForeground(context: Context, sid: Long) {
        LiveRoomStarter.enterLiveRoom(context, sid)
    }

    override fun imInviteLiveEnterRoom(context: Context, sid: Long, inviteId: Long, autoRequestMic: Boolean) {
        // The invite is handled together with the target room's sid.
        LiveRoomStarter.handleInvite(context, sid, inviteId, autoRequestMic)
    }

    override fun imInviteLiveStartLive(context: Context, inviteId: Long) {
        // Unlike imInviteLiveEnterRoom, only the invite id is passed; there is no room sid.
        LiveRoomStarter.acceptInvite(context, inviteId)
    }

    override fun assignRoom(context: Context, callback: IMessageCallback3<Long>, startFrom: Int) {
        // The callback is passed through unchanged; LiveRoomStarter decides when it gets the Long
        // result.
        LiveRoomStarter.assignRoom(context, callback, startFrom)
    }

    override fun rankActionStartLive(context: Context) {
        // Same as startLive(context, false): a non-exclusive own room.
        LiveRoomStarter.startOwnRoom(context, false)
    }

    override fun isLiveRoomActivity(activity: Activity): Boolean {
        // Also true for subclasses of LiveRoomActivity.
        return activity is LiveRoomActivity
    }

    override fun showAssessMatchMakerFragment(fragmentManager: FragmentManager, hostUserInfo: UserInfo?) {
        // AssessMatchMakerDialog is an import alias for AssessMatchMakerFragment.
        AssessMatchMakerDialog.show(fragmentManager, hostUserInfo)
    }
}
