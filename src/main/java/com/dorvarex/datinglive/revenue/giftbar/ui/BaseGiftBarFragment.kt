/*
 * Base for gift-bar fragments that forwards live-room state to overridable hooks and caches view
 * lookups. When onViewCreated runs, observeLiveData subscribes the fragment to the room manager's
 * host, room-type, per-guest and current-play LiveData, and each change calls the matching open
 * hook. The view-id cache is filled lazily by findViewCached and emptied in onDestroyView. The
 * converter helpers build a RealSendGiftUser from either a send user or a room user, then pass it
 * through fillFromLiveRoom.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import com.dorvarex.datinglive.commonbusiness.bean.PlayRecord
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.revenue.giftbar.bean.GiftSendUserConverter
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import tv.athena.core.axis.AxisCenter

abstract class BaseGiftBarFragment : GiftSendUserView() {

    /**
     * Created lazily on the first findViewCached call; it maps a view id to the view found and may
     * hold null entries for ids that were not found.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Snapshot of the host info taken when the fragment is constructed; the host observer does not
     * write this field, only setHostUserInfo does.
     */
    private var hostUserInfo: LiveRoomUserInfo? =
        AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.hostUserInfoLiveData?.value

    /**
     * Keeps the guest slot index so one observer class can report which guest changed.
     */
    private class GuestUserInfoObserver(
        private val index: Int,
        private val fragment: BaseGiftBarFragment
    ) : Observer<LiveRoomUserInfo> {

        override fun onChanged(t: LiveRoomUserInfo?) {
            dispatchInfo(t)
        }

        fun dispatchInfo(info: LiveRoomUserInfo?) {
            fragment.onGuestUserInfoChanged(index, info)
        }
    }

    // Caches looked-up views by id; returns null while the fragment has no view.
    override fun findViewCached(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        // A stored null counts as a miss, so an id not found earlier is looked up again on the
        // next call once a view exists.
        var view = cache[id]
        if (view != null) {
            return view
        }

        val root = this.view
        if (root == null) {
            return null
        }
        view = root.findViewById(id)
        cache.put(id, view)
        return view
    }

    open fun onHostUserInfoChanged(info: LiveRoomUserInfo?) {}

    open fun onPlayRecordChanged(playRecord: PlayRecord) {}

    open fun onRoomTypeChanged(roomType: RoomType) {}

    open fun onGuestUserInfoChanged(number: Int, info: LiveRoomUserInfo?) {}

    override fun onViewCreated(view: View, context: Context) {
        observeLiveData()
    }

    override fun clearViewCache() {
        val cache = viewCache
        if (cache != null) {
            cache.clear()
        }
    }

    /**
     * Clears after the superclass teardown so views from the destroyed hierarchy are not handed
     * out for a later view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun observeLiveData() {
        val iLiveRoomInfoMgr = AxisCenter.getService(ILiveRoomInfoMgr::class.java)
        val hostUserInfoLiveData = iLiveRoomInfoMgr?.hostUserInfoLiveData
        if (hostUserInfoLiveData != null) {
            // LiveData passes its latest set value to a new observer once the fragment is active,
            // so the hooks can fire with the current state right after subscribing.
            hostUserInfoLiveData.observe(
                this,
                object : Observer<LiveRoomUserInfo> {
                    override fun onChanged(info: LiveRoomUserInfo?) {
                        this@BaseGiftBarFragment.onHostUserInfoChanged(info)
                    }
                })
        }
        val iLiveRoomInfoMgr2 = AxisCenter.getService(ILiveRoomInfoMgr::class.java)
        val roomType = iLiveRoomInfoMgr2?.roomType
        if (roomType != null) {
            roomType.observe(this, object : Observer<RoomType> {
                override fun onChanged(roomType: RoomType) {
                    this@BaseGiftBarFragment.onRoomTypeChanged(roomType)
                }
            })
        }
        val iLiveRoomInfoMgr3 = AxisCenter.getService(ILiveRoomInfoMgr::class.java)
        val guestUserInfoLiveData = iLiveRoomInfoMgr3?.guestUserInfoLiveData
        if (guestUserInfoLiveData != null) {
            val size = guestUserInfoLiveData.size
            // One observer per guest slot: with three entries, a change in slot 2 calls
            // onGuestUserInfoChanged(2, info); an empty list gives an empty range and registers
            // nothing.
            for (i in 0..size-1) {
                guestUserInfoLiveData[i]
                    .observe(this, GuestUserInfoObserver(i, this))
            }
        }
        val iLiveRoomInfoMgr4 = AxisCenter.getService(ILiveRoomInfoMgr::class.java)
        val currentPlayVOLiveData = iLiveRoomInfoMgr4?.currentPlayVOLiveData
        if (currentPlayVOLiveData != null) {
            currentPlayVOLiveData.observe(this, object : Observer<PlayRecord> {
                override fun onChanged(playRecord: PlayRecord) {
                    this@BaseGiftBarFragment.onPlayRecordChanged(playRecord)
                }
            })
        }
    }

    protected fun getHostUserInfo(): LiveRoomUserInfo? {
        return hostUserInfo
    }

    protected fun setHostUserInfo(info: LiveRoomUserInfo?) {
        hostUserInfo = info
    }

    protected fun toRealSendGiftUserFromSendUser(baseSendUser: BaseSendUser): RealSendGiftUser {
        // also runs fillFromLiveRoom on the newly built user and returns that same object, so the
        // caller gets the filled-in instance.
        return GiftSendUserConverter.fromBaseSendUser(baseSendUser)
            .also(GiftSendUserConverter::fillFromLiveRoom)
    }

    protected fun toRealSendGiftUserFromRoomInfo(liveRoomUserInfo: LiveRoomUserInfo): RealSendGiftUser {
        return GiftSendUserConverter.fromLiveRoomUser(liveRoomUserInfo)
            .also(GiftSendUserConverter::fillFromLiveRoom)
    }
}
