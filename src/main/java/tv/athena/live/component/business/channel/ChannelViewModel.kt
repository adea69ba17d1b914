/*
 * Keeps a ChannelImpl running for the current top channel and user, and restarts it when either
 * changes. attach reads the initial ids from the room manager's channel info and starts
 * ChannelImpl when the top sid is positive. It then registers observers for the top sid and the
 * self uid. detach stops ChannelImpl and unregisters both observers. The joined flag records that
 * onCreate has run without a matching onDestroy, so each change tears down before it recreates.
 */
package tv.athena.live.component.business.channel

import androidx.lifecycle.Observer
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.component.business.channel.core.ChannelImpl
import tv.athena.live.utils.AthliveLog

class ChannelViewModel : IComponentViewModel {

    val channelImpl = ChannelImpl()

    /**
     * 0 means no top channel is known yet. Once the value is positive, only another positive sid
     * replaces it.
     */
    private var topSid: Long = 0

    private var streamerId: Long = 0

    private var selfUid: Long = 0

    private var joined: Boolean = false

    private var context: RoomApiManager? = null

    private var tag = "ChannelViewModel"

    private val topSidObserver = object : Observer<Long> {
        override fun onChanged(sid: Long?) {
            onTopSidChanged(sid)
        }

        private fun onTopSidChanged(newSid: Long?) {
            if (newSid == null) {
                return
            }
            // The first positive sid starts the channel. For example, topSid 0 and newSid 1001
            // call onCreate with 1001.
            if (topSid == 0L && newSid!! > 0L) {
                topSid = newSid
                joined = true
                channelImpl.onCreate(selfUid, topSid, streamerId)

                AthliveLog.logInfo(tag, "m new TopSid  = $topSid, mStreamerId = $streamerId")
            } else if (newSid!! > 0L && topSid != newSid && topSid > 0L && joined) {
                channelImpl.onDestroy()
                topSid = newSid

                joined = true
                channelImpl.onCreate(selfUid, topSid, streamerId)

                AthliveLog.logInfo(tag, "m new diffent TopSid  = $topSid")
            }
        }


    }

    private val selfUidObserver = object : Observer<Long> {
        override fun onChanged(uid: Long?) {
            onSelfUidChanged(uid)
        }

        private fun onSelfUidChanged(newUid: Long?) {
            if (newUid == null) {
                return
            }

            // Uid changes are ignored until a top sid exists.
            if (topSid <= 0) {
                AthliveLog.logInfo(tag, "invalidate mTopSid = 0")
                return
            }

            // For a new positive uid, a joined channel is destroyed and marked not joined, so the
            // create branch below restarts it with the new selfUid.
            if (newUid!! > 0) {
                if (selfUid != 0L && selfUid == newUid) {
                    // 同一用户，无需处理
                } else {
                    if (joined) {
                        AthliveLog.logInfo(tag, "selfUid changed onDestroy")
                        channelImpl.onDestroy()
                        joined = false
                    }
                }
            }

            // For example, with selfUid 5 and joined, a new uid 7 is destroyed above and then
            // created here with 7. A repeated 5 while joined does nothing, and a uid of 0 or less
            // does nothing.
            if (newUid!! > 0 && !joined) {
                AthliveLog.logInfo(tag, "selfUid changed onCreate")
                selfUid = newUid
                joined = true
                channelImpl.onCreate(selfUid, topSid, streamerId)
            }
        }

    }

    fun attach(context: RoomApiManager) {
        this.context = context
        // When channel info is missing, each id defaults to 0.
        topSid = context.channelInfo?.topSid ?: 0L

        streamerId = context.channelInfo?.streamerId ?: 0L

        selfUid = context.channelInfo?.selfUid ?: 0L

        // The context is bound before onCreate, which may run just below.
        channelImpl.bindContext(context)

        if (topSid > 0) {
            joined = true
            channelImpl.onCreate(selfUid, topSid, streamerId)
        }

        context.channelInfo?.addTopSidObserver(topSidObserver)
        context.channelInfo?.addSelfUidObserver(selfUidObserver)
    }

    fun detach() {
        // onDestroy runs only if a top sid was set. topSid itself keeps its value.
        if (topSid > 0) {
            joined = false
            channelImpl.onDestroy()

            AthliveLog.logInfo(tag, "current TopSid = $topSid")
        }

        context?.channelInfo?.removeTopSidObserver(topSidObserver)
        context?.channelInfo?.removeSelfUidObserver(selfUidObserver)
    }

}
