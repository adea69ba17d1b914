/*
 * Drives the crown and charm-value animations over a live room's seats, with one host view at
 * index 0 and six guest views at indexes 1 to 6. attachCrownViews builds the views and binds
 * activity-scoped view models. Each grab-crown event then updates charm values and sound at once.
 * After a configurable delay, doCrownAnim moves the crown to the seat of the crown user.
 * lastCrownViewIndex is the shared state: the seat observers read it to hide the crown when its
 * seat empties, and doCrownAnim compares against it to decide whether to animate.
 */
package com.galbeto.live.anim.grabcrown

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.ui.CharmRankDialog
import com.galbeto.live.viewmodel.GrabCrownViewModel
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.GrabCrownBroadUnicast
import com.dorvarex.datinglive.commonbusiness.util.SoundPlayer
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.umeng.commonsdk.statistics.common.MLog

class GrabCrownAnim {

    companion object {
        private val TAG = GrabCrownAnimManager::class.java.simpleName
    }

    //<editor-fold desc="GrabCrownAnim">
    private var resourceLoader: GrabCrownAnimViewModel? =
        null
    private var viewModel: GrabCrownViewModel? = null
    /**
     * Index 0 is the host seat and indexes 1 to 6 are guest seats 0 to 5; the handlers index into
     * this list directly, so the order of the adds below matters.
     */
    private val crownViews = arrayListOf<CrownAnimView>()
    /**
     * Seat index of the view currently showing a crown, or -1 when none; it is set as soon as a
     * change is requested, before resources load.
     */
    private var lastCrownViewIndex = -1

    fun attachCrownViews(
        activity: FragmentActivity, idResHostCrownView: Int,
        idResGuestCrownView: Int
    ) {
        bindViewModels(activity)
        // Clearing first lets a repeated attach rebuild the list to exactly seven entries, which
        // the event observer checks for.
        crownViews.clear()
        val crownView = CrownAnimView(activity)
        val hostCrownViewGroup = activity.findViewById<View>(idResHostCrownView) as? ViewGroup
        hostCrownViewGroup?.removeAllViews()
        hostCrownViewGroup?.addView(crownView)
        crownView.charmAnimView.setOnClickListener {
            val itemId = viewModel?.currentPlay?.value?.id ?: ""
            val ownerId =
                tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.hostUserInfoLiveData
                    ?.value?.uid ?: 0L
            CharmRankDialog.newInstance(itemId, ownerId)
                .show(activity.supportFragmentManager, "CharmRankFragment")
            HiidoEventReporter.reportNoteBw()
        }
        crownViews.add(crownView)
        val guestGroupCrownGroup = activity.findViewById<View>(idResGuestCrownView) as? ViewGroup
        val guestCrownGroup = LayoutInflater.from(activity)
            .inflate(R.layout.layout_crown_anim_guest_group, null).apply {
            guestGroupCrownGroup?.removeAllViews()
            guestGroupCrownGroup?.addView(this)
        }
        crownViews.run {
            add(guestCrownGroup.findViewById<CrownAnimView>(R.id.guest_crown_view_1))
            add(guestCrownGroup.findViewById<CrownAnimView>(R.id.guest_crown_view_2))
            add(guestCrownGroup.findViewById<CrownAnimView>(R.id.guest_crown_view_3))
            add(guestCrownGroup.findViewById<CrownAnimView>(R.id.guest_crown_view_4))
            add(guestCrownGroup.findViewById<CrownAnimView>(R.id.guest_crown_view_5))
            add(guestCrownGroup.findViewById<CrownAnimView>(R.id.guest_crown_view_6))
        }
        // Sets a listener on every view, including index 0, where it replaces the one set above;
        // view i opens the rank dialog for the host when i is 0, otherwise for guest seat i - 1,
        // falling back to uid 0 when unknown.
        crownViews.forEachIndexed { index, crownAnimView ->
            crownAnimView.charmAnimView.setOnClickListener {
                val ownerId = if (index == 0) {
                    tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)
                        ?.hostUserInfoLiveData?.value?.uid ?: 0L
                } else {
                    tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)
                        ?.guestUserInfoLiveData?.get(index - 1)?.value?.uid ?: 0L
                }
                CharmRankDialog.newInstance(viewModel?.currentPlay?.value?.id ?: "", ownerId)
                    .show(activity.supportFragmentManager, "CharmRankFragment")
                HiidoEventReporter.reportNoteBw()
            }
        }
    }

    private fun bindViewModels(activity: FragmentActivity) {
        // Runs only once per instance, so the seat observers are not registered again on a later
        // attach.
        if (resourceLoader == null) {
            resourceLoader =
                ViewModelProviders.of(activity).get(GrabCrownAnimViewModel::class.java)

            tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.hostUserInfoLiveData
                ?.observe(activity, Observer {
                    // Only the host seat emptying while it holds the crown hides it; other host
                    // changes wait for the next event.
                    if (it == null && lastCrownViewIndex == 0) {
                        crownViews[lastCrownViewIndex].hideCrownAnim()
                        lastCrownViewIndex = -1
                    }
                })
            tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.guestUserInfoLiveData
                ?.apply {
                    for (i in 0.until(this.size)) {
                        this[i].observe(activity, object : Observer<LiveRoomUserInfo> {
                            override fun onChanged(userInfo: LiveRoomUserInfo?) {
                                // Guest LiveData i corresponds to view i + 1.
                                if (userInfo == null && i + 1 == lastCrownViewIndex) {
                                    crownViews[lastCrownViewIndex].hideCrownAnim()
                                    lastCrownViewIndex = -1
                                }
                            }
                        })
                    }
                }
        }
        if (viewModel == null) {
            viewModel =
                ViewModelProviders.of(activity).get(GrabCrownViewModel::class.java).apply {
                    // 动画分渲染和播放，播放由 ViewModel 控制播放节点
                    grabCrownEvent.observe(activity, Observer {
                        // Events that arrive before all seven views are attached, or while
                        // StatusBarUtils.isActivityExist reports false, are dropped.
                        if (crownViews.size == 7 && StatusBarUtils.isActivityExist(activity)) {
                            handleUnicast(activity, it)
                        }
                    })
                }
        }
    }

    /**
     * Charm values and sound update immediately; the crown move waits for the stored delay (700 ms
     * by default), then checks again that the activity exists.
     */
    private fun handleUnicast(
        activity: FragmentActivity,
        data: GrabCrownBroadUnicast
    ) {
        val hostUserInfo =
            tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)
                ?.hostUserInfoLiveData?.value
        val guestUserInfoList =
            tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)
                ?.guestUserInfoLiveData
        updateCharmValues(data, hostUserInfo, guestUserInfoList)
        data.soundUrl?.run {
            if (!TextUtils.isEmpty(this)) {
                SoundPlayer.getInstance().playSound(this)
            }
        }
        crownViews[0].postDelayed({
            if (StatusBarUtils.isActivityExist(activity)) {
                doCrownAnim(activity, data, hostUserInfo, guestUserInfoList)
            }
        }, GrabCrownAnimManager.getCrownAnimDelay())
    }

    private fun updateCharmValues(
        data: GrabCrownBroadUnicast,
        hostUserInfo: LiveRoomUserInfo?,
        guestUserInfoList: List<LiveData<LiveRoomUserInfo>>?
    ) {
        // An "end" event hides every charm value and plays the charm animation on all seats, with
        // no score processing.
        if (data.eventType == "end") {
            crownViews.forEach {
                it.setCharmValueViewVisibility(false)
                it.playCharmAnim()
            }
        } else {
            crownViews[0].setCharmValueViewVisibility(data.roomOwnerJoined)
            val uid = findMaxScoreUid(data.userScoreMap)
            // State 1 marks the top scorer. Example: scores {10: 50, 20: 80}, host uid 10, guest
            // seat 0 uid 20; the max is 20, so the host gets state 0 and value 50, and view 1 gets
            // state 1 and value 80. With no scores the host gets state 1.
            if (uid == -1L || hostUserInfo?.uid == uid) {
                crownViews[0].setState(1)
            } else {
                crownViews[0].setState(0)
            }
            data.userScoreMap?.forEach {
                if (hostUserInfo?.uid == it.key) {
                    crownViews[0].setCharmValue(it.value.toString())
                }
            }
            // Expects at most six guest entries, one per view 1 to 6; a guest whose uid is not in
            // the map keeps its previous value and state.
            guestUserInfoList?.forEachIndexed { index, guestUserInfo ->
                crownViews[index + 1].setCharmValueViewVisibility(guestUserInfo.value != null)
                data.userScoreMap?.forEach { uidToScore ->
                    if (guestUserInfo.value?.uid == uidToScore.key) {
                        crownViews[index + 1].setCharmValue(uidToScore.value.toString())
                        if (guestUserInfo.value?.uid == uid) {
                            crownViews[index + 1].setState(1)
                        } else {
                            crownViews[index + 1].setState(0)
                        }
                    }
                }
            }
        }
    }

    private fun doCrownAnim(
        activity: FragmentActivity,
        data: GrabCrownBroadUnicast,
        hostUserInfo: LiveRoomUserInfo?, guestUserInfoList: List<LiveData<LiveRoomUserInfo>>?
    ) {
        // Stays -1 when there is no crown user or the user holds no seat; with duplicate uids the
        // later guest seat wins.
        var crownUserViewIndex = -1
        data.crownUser?.also { it ->
            MLog.d(TAG, "doCrownAnim mLastCrownViewIndex = ${lastCrownViewIndex}, data = $data")
            if (hostUserInfo?.uid == it.uid) {
                crownUserViewIndex = 0
            } else {
                guestUserInfoList?.forEachIndexed { index, guestUserInfo ->
                    if (guestUserInfo.value?.uid == it.uid) {
                        crownUserViewIndex = index + 1
                    }
                }
            }
        }
        MLog.d(TAG, "onCharmValueChanged mLastCrownViewIndex = ${lastCrownViewIndex}, crownUserViewIndex = $crownUserViewIndex")
        // The same seat as before means there is nothing to animate.
        if (crownUserViewIndex != lastCrownViewIndex) {
            val previousCrownViewIndex = lastCrownViewIndex
            if (crownUserViewIndex == -1) {            // crown off
                // Because the two indexes differ, previousCrownViewIndex is a real seat here.
                resourceLoader?.loadBroadcastVideoItems(data) {
                    if (StatusBarUtils.isActivityExist(activity)) {
                        // Uses the seat index as read at the time of the call, not when the load
                        // finishes.
                        crownViews[previousCrownViewIndex].hideCrownAnim()
                    }
                }
            } else {         // crown on
                // The callback receives the loaded items, which are looked up by the event's four
                // crown URLs.
                resourceLoader?.loadBroadcastVideoItems(data) {
                    if (StatusBarUtils.isActivityExist(activity)) {
                        if (previousCrownViewIndex != -1) {        // hide previous crown
                            crownViews[previousCrownViewIndex].hideCrownAnim()
                        }
                        // show given crown
                        crownViews[crownUserViewIndex].showCrownAnim(
                            it[data.crownWipesUrl],
                            it[data.crownShowUrl],
                            it[data.crownUrl],
                            it[data.crownDisappearUrl]
                        )
                    }
                }
            }
            // Updated before the load completes, so a following event compares against the
            // requested seat, not the one on screen.
            lastCrownViewIndex = crownUserViewIndex
        }
    }

    /**
     * The strict comparison keeps the first entry in map iteration order on ties, and only scores
     * of 0 or more can win; -1 means no winner. Example: {5: 3, 7: 3} returns 5 if 5 iterates
     * first.
     */
    private fun findMaxScoreUid(userScoreMap: Map<Long, Int>?): Long {
        var maxUid = -1L
        var maxScore = -1
        userScoreMap?.entries?.forEach {
            if (it.value > maxScore) {
                maxScore = it.value
                maxUid = it.key
            }
        }
        return maxUid
    }
    //</editor-fold>
}
