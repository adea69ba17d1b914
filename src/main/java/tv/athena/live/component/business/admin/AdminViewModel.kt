/*
 * Tracks the room's top sid, streamer id and own uid from room data, and starts or stops the
 * user-permission object as they change. bindContext reads the initial values, starts permissions
 * if a top sid is known, then registers two observers; release stops permissions and unregisters
 * both. The attached flag records that onCreate has run without a matching onDestroy, so the
 * observers do not start twice.
 */
package tv.athena.live.component.business.admin

import androidx.lifecycle.Observer
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.component.business.admin.core.IUserPermission
import tv.athena.live.component.business.admin.core.UserPermissionImpl
import tv.athena.live.utils.AthliveLog

class AdminViewModel : IComponentViewModel {
    private var logTag = "AdminViewModel"
    private var topSid: Long = 0
    private var streamerId: Long = 0
    private var selfUid: Long = 0
    private var attached: Boolean = false
    private var context: RoomApiManager? = null
    private var userPermission: IUserPermission? = UserPermissionImpl()

    fun getLogTag(): String {
        return logTag
    }

    fun setTopSid(topSid: Long) {
        this.topSid = topSid
    }

    fun getTopSid(): Long {
        return topSid
    }

    fun setSelfUid(selfUid: Long) {
        this.selfUid = selfUid
    }

    fun getStreamerId(): Long {
        return streamerId
    }

    fun getSelfUid(): Long {
        return selfUid
    }

    fun getUserPermission(): IUserPermission? {
        return userPermission
    }


    /**
     * Starts permissions on the first positive top sid, or restarts them when an attached session
     * sees a different positive sid; zero, negative and repeated values are ignored. Example:
     * topSid is 0 and 123 arrives, so onCreate runs; then 456 arrives, so onDestroy runs, then
     * onCreate with 456.
     */
    private val topSidObserver: Observer<Long> = Observer<Long> { newTopSid: Long? ->
        if (newTopSid == null) return@Observer
        if (topSid == 0L && newTopSid > 0L) {
            topSid = newTopSid
            attached = true
            userPermission?.onCreate(getSelfUid(), getTopSid(), getStreamerId())
            AthliveLog.logInfo(logTag, "m new TopSid  = $topSid, mStreamerId = $streamerId")
        } else if (newTopSid > 0L && topSid != newTopSid && topSid > 0 && attached) {
            userPermission?.onDestroy()
            topSid = newTopSid
            attached = true
            userPermission?.onCreate(getSelfUid(), getTopSid(), getStreamerId())
            AthliveLog.logInfo(logTag, "m new diffent TopSid  = $topSid")
        }
    }

    /**
     * Ignored until a top sid is known. A positive uid that differs from the stored one stops an
     * attached session; then any positive uid with nothing attached starts one. Example: stored 7,
     * attached, 9 arrives, so onDestroy, then onCreate with 9.
     */
    private val selfUidObserver: Observer<Long> = Observer<Long> { newSelfUid: Long? ->
        if (newSelfUid == null) return@Observer
        if (topSid <= 0) {
            AthliveLog.logInfo(logTag, "invalidate mTopSid = 0")
            return@Observer
        }
        val isSamePerson = newSelfUid > 0L && selfUid != 0L && selfUid == newSelfUid
        if (newSelfUid > 0L && !isSamePerson && attached) {
            AthliveLog.logInfo(logTag, "selfUid changed onDestroy")
            userPermission?.onDestroy()
            attached = false
        }
        if (newSelfUid > 0L && !attached) {
            AthliveLog.logInfo(logTag, "selfUid changed onCreate")
            selfUid = newSelfUid
            attached = true
            userPermission?.onCreate(getSelfUid(), getTopSid(), getStreamerId())
        }
    }

    fun bindContext(context: RoomApiManager) {
        this.context = context

        // Missing room data leaves each value at 0, which keeps permissions unstarted until an
        // observer supplies a top sid.
        topSid = context.getRoomData()?.getTopSid() ?: 0
        streamerId = context.getRoomData()?.getStreamerId() ?: 0
        selfUid = context.getRoomData()?.getSelfUid() ?: 0
        if (topSid > 0L) {
            attached = true
            userPermission?.onCreate(getSelfUid(), getTopSid(), getStreamerId())
        }
        context.getRoomData()?.observeTopSid(topSidObserver)
        context.getRoomData()?.observeSelfUid(selfUidObserver)
    }

    /**
     * A positive topSid means onCreate has run, so only then is onDestroy called.
     */
    fun release() {
        if (topSid > 0L) {
            attached = false
            userPermission?.onDestroy()
            AthliveLog.logInfo(logTag, "current TopSid = $topSid")
        }
        context?.getRoomData()?.removeObserver(topSidObserver)
        context?.getRoomData()?.removeObserver(selfUidObserver)
    }

}
