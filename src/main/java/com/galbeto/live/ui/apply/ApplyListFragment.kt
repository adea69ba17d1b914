/*
 * Shows a paged, selectable list of room members for one tab, loaded through ApplyService and
 * drawn by ApplyMemberAdapter. newInstance packs tab id, sid, position and room type into the
 * arguments, and onCreateView reads them once, builds the views and starts the first load.
 * Refresh, load-more and retry all call loadMembers, which fetches pages of 20 and updates the
 * adapter before setRequestComplete picks the empty, error or content view. The host reads the
 * selection and the member count through the public methods, all of which delegate to the adapter.
 */
package com.galbeto.live.ui.apply

import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbeto.live.apply.ApplyService
import com.galbeto.live.bean.MemberInfo
import com.galbeto.live.bean.RoomMembersResp
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.liveroom.RoomType
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import tv.athena.util.common.SizeUtils

class ApplyListFragment : BaseFragment() {
    companion object {
        /**
         * The keys used here must match the keys read back in onCreateView.
         */
        fun newInstance(tabId: String, sid: Long, position: Int, roomType: RoomType): ApplyListFragment {
            return ApplyListFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_TAB_ID", tabId)
                    putLong("KEY_SID", sid)
                    putInt("KEY_POSITION", position)
                    putSerializable("KEY_ROOM_TYPE", roomType)
                }
            }
        }
    }

    /**
     * The inflated view is cached and also returned by getView, so a recreated view reuses it
     * without reloading.
     */
    private var rootView: View? = null
    private var stateLayout: DatingStateLayout? = null
    private var recyclerView: RecyclerView? = null

    private var members: ArrayList<MemberInfo>? = null
    private var adapter: ApplyMemberAdapter? = null

    /**
     * The next page to request, counting from 1; it advances only after a non-empty reply and goes
     * back to 1 on refresh.
     */
    private var page = 1
    private var tabId: String? = ""
    private var position = 1
    private var sid = 0L
    private lateinit var mRoomType: RoomType

    override fun getView(): View? {
        return rootView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates, reads the arguments and loads; later calls return the
        // cached view unchanged.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.live_room_fragment_apply_list, container, false)
            stateLayout = rootView?.findViewById(R.id.stateLayout)
            recyclerView = rootView?.findViewById(R.id.live_room_recyclerView)
            tabId = arguments?.getString("KEY_TAB_ID") ?: ""
            mRoomType = (arguments?.getSerializable("KEY_ROOM_TYPE") as? RoomType) ?: RoomType.OPEN
            // An absent key yields -1 from getInt, and the fallback of 1 applies only when
            // arguments is null.
            position = arguments?.getInt("KEY_POSITION", -1) ?: 1
            sid = arguments?.getLong("KEY_SID") ?: 0

            initViews()
            loadMembers()
        }
        return rootView
    }

    private fun loadMembers() {
        // A null adapter makes this comparison false, so no loading view is shown in that case.
        if (adapter?.itemCount == 0) {
            view?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showLoadingView()
        }

        // Position 2 sends 1, any other position sends 2, and a SEVEN_ROOM overrides both with 0;
        // for example, position 2 in a SEVEN_ROOM sends 0.
        var recType = 2
        if (position == 2) {
            recType = 1
        }
        if (mRoomType == RoomType.SEVEN_ROOM) {
            recType = 0
        }
        ApplyService.queryRoomMembers(tabId!!, sid, page, 20, recType, mRoomType == RoomType.SEVEN_ROOM, mRoomType == RoomType.SEVEN_ROOM, object : IMessageCallback3<RoomMembersResp> {
            override fun onMessageSuccess(result: RoomMembersResp?, code: Int, msg: String) {
                val resp = result
                val memberList = resp?.list
                // An empty reply turns off load-more; on page 1 it also empties the adapter so old
                // rows disappear.
                if (resp == null || memberList.isNullOrEmpty()) {
                    view?.findViewById<DatingStateLayout>(R.id.stateLayout)?.setEnableLoadMore(false)
                    if (page == 1) {
                        adapter?.setData(ArrayList())
                    }
                } else {
                    // The list filter always returns a new list, so entries equal to the value of
                    // tv.athena.auth.api.AuthModelHolder.getUid() are dropped and the response list itself is left as
                    // it was.
                    val filterMembers = memberList.filter { it.uid != tv.athena.auth.api.AuthModelHolder.getUid() }
                    // After the increment, a page value of 2 means this reply was the first page,
                    // so it replaces the rows and drops the old selection instead of appending.
                    page++
                    // 防止重复数据
                    if (page == 2) {
                        adapter?.clearSelection()
                        adapter?.setData(filterMembers)
                    } else {
                        // Rows already held by the adapter are removed by MemberInfo equality
                        // before the remaining ones are appended.
                        if (!adapter?.datas.isNullOrEmpty()) {
                            (filterMembers as MutableList<MemberInfo>).removeAll(adapter?.datas!!)
                        }
                        adapter?.addMembers(filterMembers)
                    }
                }
                // This runs for both empty and non-empty replies, so the refresh and load-more
                // indicators are finished either way.
                this@ApplyListFragment.setRequestComplete()
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.debug("LiveApplyListFragment", "updateData tabId = $tabId,onMessageFail , errorCode = $errorCode,ex = ${ex?.msg}")
                this@ApplyListFragment.setRequestComplete(false)
            }
        })
    }

    private fun initViews() {
        members = ArrayList()
        adapter = ApplyMemberAdapter(context!!, tabId ?: "", members!!, mRoomType)
        stateLayout?.apply {
            // A negative margin moves the content up by 70dp.
            setContentTopMargin(SizeUtils.dp2px(-70f))

            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Load-more is turned back on here because an earlier empty page may have
                    // disabled it.
                    page = 1
                    view?.findViewById<DatingStateLayout>(R.id.stateLayout)?.setEnableLoadMore(true)
                    loadMembers()
                }
            })
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadMembers()
                }
            })
            setRetryListener {
                loadMembers()
            }
        }
        recyclerView?.apply {
            adapter = this@ApplyListFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // This local position hides the fragment's position field inside this method.
                    val position = parent.getChildAdapterPosition(view)
                    // Only the last row gets 80dp of bottom space; with a null adapter the
                    // fallback count of 1 gives that space to row 0.
                    if (position == (this@ApplyListFragment.adapter?.itemCount ?: 1) - 1) {
                        outRect.bottom = SizeUtils.dp2px(80f)
                    }
                }
            })
        }
    }

    /**
     * 请求数据完成，空数据时显示相应布局
     *
     * @param isSuccess 是否加载成功
     */
    fun setRequestComplete(isSuccess: Boolean = true) {
        // With no rows, a success shows the member empty view and a failure shows the error view;
        // once rows exist, the content view stays even after a failed load.
        if (adapter?.itemCount == 0) {
            if (isSuccess) {
                view?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showMemberEmptyView()
            } else {
                view?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showErrorView()
            }
        } else {
            view?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showContentView()
        }
        view?.findViewById<DatingStateLayout>(R.id.stateLayout)?.finishRefresh(isSuccess)
        view?.findViewById<DatingStateLayout>(R.id.stateLayout)?.finishLoadMore(isSuccess)
    }

    /**
     * Only returns the adapter's checked members and releases nothing; the result is null when
     * there is no adapter.
     */
    fun releaseDisposables(): List<MemberInfo>? {
        return adapter?.getCheckedMembers()
    }

    fun getMemberCount(): Int {
        return adapter?.datas?.size ?: 0
    }

    fun setSelectAll(isSelected: Boolean) {
        if (isSelected) {
            adapter?.selectAll()
        } else {
            adapter?.clearSelection()
        }
    }

    fun clearSelection() {
        adapter?.clearSelection()
    }

    fun setCheckBoxRefreshListener(checkBoxRefreshListener: (checkedSize: Int) -> Unit) {
        // Attaching the listener waits until the calling thread's queue is idle, and returning
        // false makes the handler run once and then unregister.
        Looper.myQueue().addIdleHandler {
            adapter?.setCheckBoxRefreshListener(checkBoxRefreshListener)
            false
        }
    }
}
