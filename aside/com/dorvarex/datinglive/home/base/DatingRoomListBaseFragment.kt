package com.dorvarex.datinglive.home.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.commonbusiness.widget.SearchView
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.dialog.LeaveChatDialog
import com.dorvarex.datinglive.home.main.HomeActivity
import com.dorvarex.datinglive.home.viewmodel.HomeDatingViewModel
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

abstract class DatingRoomListBaseFragment : BaseFragment() {

    private val mLiveRoomInfoMgr by lazy {
        AxisCenter.getService(ILiveRoomInfoMgr::class.java)
    }

    protected var userVisible = false
    protected var searchKeyword: String = ""
    protected var presenter: HomeDatingViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_dating_room_list_base_frament, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside HomeActivity there is no tab pager to call setUserVisibleHint, so the fragment
        // is treated as visible from the start. Nothing is set up if the fragment has no activity
        // yet.
        activity?.let {
            if (it !is HomeActivity) {
                userVisible = true
            }
            prepareData()
            setupViews(it)
            setupSearch()
        }
    }

    override fun onResume() {
        super.onResume()
        DatingLogger.debug(logTag, "onResume userVisibleHint = $userVisibleHint")
        // Under HomeActivity a reload only happens once the pager has marked this fragment
        // visible, so hidden tabs do not fetch data on resume.
        if (userVisibleHint){
            loadIfVisible()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        DatingLogger.debug(logTag, "setUserVisibleHint isVisibleToUser = $isVisibleToUser")
        if (isVisibleToUser) {
            userVisible = true
            loadIfVisible()
        }
    }

    open fun onDataEmpty() {

    }

    open fun setupViews(context: Context) {
        initContent(context)

        requireView().findViewById<DatingStateLayout>(R.id.stateLayout).setEmptyContent(
            getString(R.string.state_layout_empty_view_dating_text),
            context.getDrawable(R.drawable.ic_state_layout_member_empty)
        )

        requireView().findViewById<DatingStateLayout>(R.id.stateLayout).apply {
            setOnLoadMoreListener {
                loadMore()
            }
            setOnRefreshListener {
                refresh()
            }
            setRetryListener {
                // 重试触发的事件和刷新一样
                initLoad()
            }
        }

        // The first load happens here, before the load-more and refresh flags are applied to the
        // state layout.
        initLoad()

        applyLoadFlags()
    }

    open fun setupSearch() {
        requireView().findViewById<SearchView>(R.id.searchView).setSearchListener(object : SearchView.SearchListener {
            override fun onActionSearchClick(text: CharSequence) {
                searchKeyword = text.toString()
                initLoad()
            }

            // Clearing the search box reloads the unfiltered list at once. Any other text change
            // only stores the keyword until search is pressed.
            override fun onTextChanged(text: CharSequence) {
                searchKeyword = text.toString()
                if (TextUtils.isEmpty(searchKeyword)) {
                    initLoad()
                }
            }
        })
    }

    private fun initLoad() {
        // Unlike refresh, this path switches the state layout to loading (or not, per
        // shouldShowLoading) before asking for the first page.
        requireView().findViewById<DatingStateLayout>(R.id.stateLayout).showLoadingView(showContent = shouldShowLoading())
        presenter?.refreshTab(sourceKey, searchKeyword)
    }

    private fun refresh() {
        presenter?.refreshTab(sourceKey, searchKeyword)
    }

    /**
     * Next pages come from searchTab with the same source key and keyword as the first page.
     */
    private fun loadMore() {
        presenter?.searchTab(sourceKey, searchKeyword)
    }

    /**
     * Reloads only when the presenter reports this source's data as stale. Otherwise onDataEmpty
     * is called, which does nothing unless a subclass overrides it.
     */
    private fun loadIfVisible(){
        if (!isFragmentActive()) {
            return
        }
        presenter?.let {
            if (it.isRoomDataStale(sourceKey)){
                initLoad()
            } else {
                onDataEmpty()
            }
        }
    }

    protected fun applyLoadFlags() {
        requireView().findViewById<DatingStateLayout>(R.id.stateLayout).setEnableLoadMore(isLoadMoreEnabled())
        requireView().findViewById<DatingStateLayout>(R.id.stateLayout).setEnableRefresh(isRefreshEnabled())
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open val logTag: String
        get() = DatingRoomListBaseFragment::class.java.simpleName


    /**
     * When the user already holds a host or guest seat in a different room, they must confirm
     * first. One choice brings the current room to the foreground and the other enters the new
     * room. Entering the same sid skips the dialog.
     */
    protected fun switchRoom(sid: Long, roomType: Int) {
        // A missing room service gives sid 0, so any non-zero target counts as a different room.
        val currentRoomSid = mLiveRoomInfoMgr?.currentRoomSid ?: 0L
        if (sid != currentRoomSid && isUserInRoom()) {
            LeaveChatDialog.showLeaveConfirmDialog(
                requireContext(),
                {
                    AxisCenter.getService(ILiveRoomService::class.java)?.moveLiveRoomToForeground(requireActivity(), currentRoomSid)
                },
                {
                    this@DatingRoomListBaseFragment.enterRoom(sid, roomType)
                }
            )
        } else {
            enterRoom(sid, roomType)
        }
    }

    private fun enterRoom(sid: Long, roomType: Int) {
        AxisCenter.getService(ILiveRoomService::class.java)?.let {
            // This throws if the fragment is no longer attached to an activity.
            it.enterLiveRoom(activity!!, LiveRoomBuilder(sid).apply {
                mRoomType = roomType
            })
        }
    }

    private fun isUserInRoom(): Boolean {
        val uid = getCurrentUid()
        // A uid of 0 means no user, so the seat check is skipped; empty seats also report 0.
        if (uid == 0L) return false

        val liveRoomInfoMgr = mLiveRoomInfoMgr
        val hostUid = liveRoomInfoMgr?.currentHostUserInfo?.uid ?: 0L
        val maleUid = liveRoomInfoMgr?.currentMaleGuestUserInfo?.uid ?: 0L
        val femaleUid = liveRoomInfoMgr?.currentFemaleGuestUserInfo?.uid ?: 0L

        return uid == hostUid || uid == maleUid || uid == femaleUid
    }

    private fun getCurrentUid(): Long {
        val uid = AuthModelHolder.getUid()
        // Falls back to the last logged-in uid when the current uid is 0.
        return if (uid == 0L) AuthModelHolder.getLastLoginUid() else uid
    }

    abstract val sourceKey: String

    abstract fun prepareData()

    abstract fun initContent(context: Context)

    abstract fun isRefreshEnabled(): Boolean

    abstract fun isLoadMoreEnabled(): Boolean

    abstract fun shouldShowLoading(): Boolean

}
