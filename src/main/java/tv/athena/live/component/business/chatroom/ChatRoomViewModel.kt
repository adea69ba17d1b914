/*
 * Keeps the PublicScreenImpl session in step with the room's channel info. attachContext copies
 * the current ids, starts the public screen if a top channel id is already known, and then
 * observes later top channel and user id changes. detachContext stops the screen if it was started
 * and removes both observers.
 */
package tv.athena.live.component.business.chatroom

import androidx.lifecycle.Observer
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.component.business.chatroom.core.controller.PublicScreenImpl
import tv.athena.live.utils.AthliveLog

class ChatRoomViewModel : IComponentViewModel {

    /**
     * All three ids are copied at attach; afterwards only topSid changes, through topSidObserver.
     */
    private var topSid: Long = 0
    private var streamerId: Long = 0
    private var myUid: Long = 0
    private var context: RoomApiManager? = null
    /**
     * Records whether publicScreen.onCreate has run for the current topSid.
     */
    private var joined = false

    private val logTag = "ChatRoomViewModel"

    val publicScreen = PublicScreenImpl()

    // Starts the public screen on the first valid top channel id and restarts it when the id changes.
    private val topSidObserver: Observer<Long> = Observer {
        // Example: with topSid 0, a value of 5 creates a session for 5. A later 7 destroys it and
        // creates one for 7. A repeated 7, or a 0, changes nothing.
        if (it != null) {
            if (topSid == 0L && it > 0L) {
                topSid = it
                joined = true
                publicScreen.onCreate(myUid, topSid, streamerId)
                AthliveLog.logInfo(logTag, "m new myUid = $myUid, TopSid  = $topSid, mStreamerId = $streamerId")
            } else {
                if (it > 0 && topSid != it) {
                    if (topSid > 0 && joined) {
                        publicScreen.onDestroy()
                        topSid = it
                        joined = true
                        publicScreen.onCreate(myUid, topSid, streamerId)
                        AthliveLog.logInfo(logTag, "m new diffent TopSid  = $topSid")
                    }
                }
            }
        }
    }

    /**
     * User id changes go straight to publicScreen and do not update myUid.
     */
    private val userObserver: Observer<Long> = Observer {
        if (it != null) {
            publicScreen.setCurrentUserId(it)
        }
    }

    fun attachContext(context: RoomApiManager) {
        this.context = context
        val channelInfo = context.channelInfo
        topSid = channelInfo?.topSid ?: 0
        streamerId = channelInfo?.streamerId ?: 0
        myUid = channelInfo?.myUid ?: 0
        // When a top channel id exists at attach, later changes go through the observer's restart
        // branch instead.
        if (topSid > 0) {
            joined = true
            publicScreen.onCreate(myUid, topSid, streamerId)
        }

        this.context?.channelInfo?.observeTopSid(topSidObserver)
        this.context?.channelInfo?.observeUserId(userObserver)
    }

    fun detachContext() {
        // topSid becomes positive only when publicScreen.onCreate runs, so this tears down only a
        // session that was started.
        if (topSid > 0) {
            joined = false
            publicScreen.onDestroy()
            AthliveLog.logInfo(logTag, "current TopSid = $topSid")
        }
        this.context?.channelInfo?.removeUserIdObserver(userObserver)
        this.context?.channelInfo?.removeTopSidObserver(topSidObserver)
    }
}
