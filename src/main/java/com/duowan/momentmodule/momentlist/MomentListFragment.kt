/*
 * Shows a paged feed of moments in a RecyclerView, either the recommended feed (type 0), which
 * adds a horizontal topic header, an action bar and a post button, or the feed of one topic (type
 * 1). initData builds the adapter and status view, observes the MomentListViewModel's LiveData
 * streams and then asks for page 1; refresh, load-more and retry go back through the same
 * viewModel calls, and their answers land in those observers. Like, delete, report and block start
 * from item child clicks and dialogs and go to the viewModel. Results return as LiveData or as bus
 * events, which arrive while the fragment is subscribed between onCreate and onDestroy. The
 * adapter's data list is shared state that observers, event handlers and click handlers all change
 * in place.
 */
package com.duowan.momentmodule.momentlist

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.duowan.imagepreview.ImagePreviewBuilder
import com.duowan.imagepreview.model.ImagePreviewItem
import com.duowan.momentbase.ui.StatusBarHelper
import com.duowan.momentbase.util.ImageUrlUtil
import com.duowan.momentmodule.R
import com.duowan.momentmodule.adapter.base.BaseMomentFragment
import com.duowan.momentmodule.common.event.EBCommentSuccess
import com.duowan.momentmodule.common.event.EBLikeOperateSuccess
import com.duowan.momentmodule.common.event.EBMomentDeleteSuccess
import com.duowan.momentmodule.common.event.EBMomentPostSuccess
import com.duowan.momentmodule.common.event.EBNotifyMsgRead
import com.duowan.momentmodule.common.pojo.LikeOperate
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.momentdetail.MomentDetailActivity
import com.duowan.momentmodule.momentlist.adapter.MomentListAdapter
import com.duowan.momentmodule.momentlist.adapter.MomentListTopicAdapter
import com.duowan.momentmodule.momentpost.MomentPostActivity
import com.duowan.momentmodule.notify.NotifyListActivity
import com.duowan.momentmodule.player.VideoPlayActivity
import com.duowan.momentmodule.topicList.TopicListActivity
import com.duowan.momentmodule.topicdetail.TopicDetailActivity
import com.duowan.momentmodule.user.ProfileNavigator
import com.duowan.momentmodule.util.ResourceUtil
import com.duowan.momentmodule.util.MomentViewBinder
import com.duowan.momentmodule.util.audio.MomentAudioPlayer
import com.duowan.momentmodule.util.statistics.CompositeStatisticsSvc
import com.duowan.momentmodule.widget.MomentImageLayout
import com.duowan.momentmodule.widget.MomentMultiStatusView
import com.duowan.momentmodule.widget.dialog.MomentAlertDialog
import com.duowan.momentmodule.widget.dialog.OptionBottomItem
import com.duowan.momentmodule.widget.dialog.OptionBottomShowDialog
import com.duowan.momentmodule.widget.dialog.TransparentBottomSheetDialog
import com.yy.spf.proto.nano.SpfAsyncdynamic

import kotlin.jvm.JvmStatic

import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.sly.SlyFacade

/**
 * Acts as the adapter's OnItemChildClickListener itself, so taps on the like, more, video,
 * comment, avatar and nickname views of a row all come to onItemChildClick.
 */
class MomentListFragment : BaseMomentFragment(), BaseQuickAdapter.OnItemChildClickListener {
    private var momentAdapter: MomentListAdapter? = null
    private var topicAdapter: MomentListTopicAdapter? = null
    private var viewModel: MomentListViewModel? = null
    /**
     * 0 for the recommended feed, 1 for a topic feed; it decides whether the topic header is
     * built, whether topics refresh on resume and which new posts are inserted.
     */
    private var listType = 0
    /**
     * Only assigned inside initData when listType is 0.
     */
    private lateinit var headerRecyclerView: RecyclerView
    private var statusView: MomentMultiStatusView? = null
    /**
     * Created lazily by showProgressDialog and reused; the report, delete and report-reason
     * observers each dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Keeps the moment chosen in the action sheet until the user picks a reason, because
     * showReportReasons receives only the list of reasons.
     */
    private var reportMomentId: Long = 0
    private var topicId: Long = 0//话题id
    override fun getLayoutId(): Int {
        return R.layout.moment_list_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed in onCreate and unsubscribed in onDestroy, so events posted while the
        // fragment is hidden or its view is gone still arrive.
        SlyFacade.subscribe(this)
    }

    /**
     * A fragment that is shown again reapplies the status bar, using the same rule as initData:
     * with no arguments, or with set_status_bar missing or true, it is set.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (arguments == null || arguments!!.getBoolean("set_status_bar", true)) {
                activity?.let { StatusBarHelper.setStatusBar(it, 0) }
            }
        }
    }

    /**
     * Only the recommended feed has a topic header, so only it reloads topics on every resume; the
     * result comes back through the topicListData observer.
     */
    override fun onResume() {
        super.onResume()
        if (listType == 0) {
            viewModel?.refreshTopics(this)
        }
    }

    /**
     * Stops audio when leaving the screen and reports the adapter's getMaxPosition, as a string
     * under key1, with the statistics event.
     */
    override fun onPause() {
        super.onPause()
        MomentAudioPlayer.stop()
        momentAdapter?.let { adapter ->
            val map = hashMapOf<String, String>()
            map["key1"] = adapter.getMaxPosition().toString()
            CompositeStatisticsSvc.getInstance().onEvent("40011", "0001", map)
        }
    }

    /**
     * After unsubscribing, bus events posted later no longer reach this fragment, and the audio
     * player is released rather than only stopped.
     */
    override fun onDestroy() {
        super.onDestroy()

        MomentAudioPlayer.release()
        SlyFacade.unsubscribe(this)
    }

    /**
     * Everything is wired before loadPage(1) runs last, so the first response already finds the
     * adapter, the observers and, for type 0, the topic header.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (arguments == null || arguments!!.getBoolean("set_status_bar", true)) {
            activity?.let {
                StatusBarHelper.setStatusBar(it, 0)
            }
        }
        // Missing arguments fall back to the recommended feed (0) and topic id 0.
        listType = arguments?.getInt("type", 0) ?: 0
        topicId = arguments?.getLong("topic_id", 0) ?: 0
        momentAdapter = MomentListAdapter(listType)
        requireView().findViewById<RecyclerView>(R.id.mRv).adapter = momentAdapter
        requireView().findViewById<RecyclerView>(R.id.mRv).layoutManager = LinearLayoutManager(activity)
        momentAdapter?.bindToRecyclerView(requireView().findViewById(R.id.mRv))
        momentAdapter?.setOnItemClickListener(momentClickListener)
        momentAdapter?.setImageClickListener(imageClickListener)
        momentAdapter?.onItemChildClickListener = this
        statusView = MomentMultiStatusView(requireActivity())
        // As the adapter's empty view it shows only while the adapter has no data, so its loading,
        // failed and empty states cover the whole list area.
        momentAdapter?.emptyView = statusView
        //加载中
        statusView?.setStatus(1)
        // Scoped to this fragment; list type and topic id are pushed in before any load so the
        // requests use them.
        viewModel = ViewModelProviders.of(this).get(MomentListViewModel::class.java)//动态列表
        viewModel?.setListType(listType)
        viewModel?.setTopicId(topicId)
        //列表数据
        viewModel?.momentListData()?.observe(this, Observer { getMomentListRsp ->
            if (getMomentListRsp!!.failed) {
                if (getMomentListRsp.isFirstPage) {
                    //加载失败
                    statusView?.setStatus(2)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.mSrl).isRefreshing = false
                } else {
                    // A failed later page leaves the loaded items in place and only marks the
                    // load-more footer as failed.
                    momentAdapter?.loadMoreFail()
                }
            } else {
                if (getMomentListRsp.isFirstPage) {
                    momentAdapter?.setNewData(getMomentListRsp.momentList)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.mSrl).isRefreshing = false
                    // setNewData with an empty list leaves the empty view showing, so its state
                    // must move from loading to empty here.
                    if ((getMomentListRsp.momentList?.size ?: 0) == 0) {
                        //空列表
                        statusView?.setStatus(0)
                    }
                } else {
                    val filterList = viewModel?.filterRepeatData(momentAdapter?.data, getMomentListRsp.momentList)
                    if (filterList != null) {
                        momentAdapter?.addData(filterList)
                    }
                    momentAdapter?.loadMoreComplete()
                }
                // Checked for first and later pages alike, so a feed that fits on one page shows
                // its end state at once.
                if (getMomentListRsp.loadMoreEnd) {
                    momentAdapter?.loadMoreEnd()
                }
            }
        })
        //话题列表
        viewModel?.topicListData()?.observe(this, Observer { topicList ->
            if (topicList != null && topicList.isNotEmpty()) {
                headerRecyclerView.visibility = View.VISIBLE
                topicAdapter?.setNewData(topicList)
            } else {
                headerRecyclerView.visibility = View.GONE
            }
        })
        // The red point is only turned on here; the EBNotifyMsgRead handler is what clears it.
        viewModel?.notifyCountData()?.observe(this, Observer { count ->
            if ((count ?: 0) > 0) {
                requireView().findViewById<View>(R.id.mNotifyRedPoint).visibility = View.VISIBLE
            }
        })
        //举报结果
        viewModel?.reportResultData()?.observe(this, Observer { isSuccess ->
            progressDialog?.dismiss()
            if (isSuccess == true) {
                Toast.makeText(requireActivity(), R.string.moment_report_success, Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(requireActivity(), R.string.moment_report_failed, Toast.LENGTH_LONG).show()
            }
        })
        // On success the moment is removed locally through removeMoment, the same path the
        // EBMomentDeleteSuccess event takes.
        viewModel?.mDeleteMomentRsp?.observe(this, Observer { delMomentRsp ->
            progressDialog?.dismiss()
            if (delMomentRsp.success) {
                Toast.makeText(requireActivity(), R.string.moment_delete_success, Toast.LENGTH_LONG).show()
                removeMoment(delMomentRsp.momentId)
            } else {
                Toast.makeText(requireActivity(), R.string.moment_delete_failed, Toast.LENGTH_LONG).show()
            }
        })
        // The tap has already changed the item, so a null response does nothing and a rejected one
        // is undone with the opposite operation: a failed LIKE runs updateLikeState with UNLIKE,
        // which lowers likeNum by one again.
        viewModel?.mLikeMomentRsp?.observe(this, Observer { likeRsp ->
            if (likeRsp != null && likeRsp.result) {
                //点赞结果
            } else {
                likeRsp?.let {
                    //点赞结果
                    updateLikeState(likeRsp.momentId, if (likeRsp.operate == LikeOperate.LIKE) LikeOperate.UNLIKE else LikeOperate.LIKE)
                }

            }
        })
        // The reasons sheet opens only when at least one reason came back; otherwise nothing could
        // be picked, so failure is shown.
        viewModel?.mReportReasonsRsp?.observe(this, Observer { listReportReasonsRsp ->
            progressDialog?.dismiss()
            if (listReportReasonsRsp != null && listReportReasonsRsp.values != null && listReportReasonsRsp.values.isNotEmpty()) {
                showReportReasons(listReportReasonsRsp)
            } else {
                Toast.makeText(requireActivity(), R.string.moment_report_failed, Toast.LENGTH_LONG).show()
            }
        })
        //推荐列表：显示话题栏、操作栏和发布按钮
        if (listType == 0) {
            // The action bar is pushed below the status bar by its height when this feed draws
            // under a status bar set up in initData.
            val params = requireView().findViewById<RelativeLayout>(R.id.mActionBar).layoutParams as RelativeLayout.LayoutParams
            // Comparing with != false makes missing arguments count as true, matching the
            // status-bar rule in initData.
            if (arguments?.getBoolean("set_status_bar", true) != false) params.topMargin = ResourceUtil.getStatusBarHeight(resources)
            topicAdapter = MomentListTopicAdapter()
            // Inflated with no parent and added as an adapter header, so the topic strip scrolls
            // with the moments.
            headerRecyclerView = LayoutInflater.from(activity).inflate(R.layout.moment_list_topic_header, null) as RecyclerView
            headerRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            headerRecyclerView.adapter = topicAdapter
            // The header shifts layout positions by one, which updateLikeState accounts for
            // through headerLayoutCount.
            momentAdapter?.addHeaderView(headerRecyclerView)
            topicAdapter?.bindToRecyclerView(headerRecyclerView)
            topicAdapter?.setOnItemClickListener(topicClickListener)
            viewModel?.loadTopics(this)
            requireView().findViewById<RelativeLayout>(R.id.mActionBar).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.mBtnPostIv).visibility = View.VISIBLE
        }
        // Retry only acts in the failed state (2), so taps while loading or empty do nothing.
        statusView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //加载失败时点击重试
                if (statusView != null && statusView!!.getStatus() == 2) {
                    if (viewModel != null) {
                        viewModel!!.loadPage(this@MomentListFragment, 1)
                    }
                    statusView?.setStatus(1)
                }
            }
        })
        viewModel?.loadPage(this, 1)
    }

    override fun bindListeners() {
        // For a user who is not logged in the tap is ignored, and no statistics event is sent.
        requireView().findViewById<ImageView>(R.id.mBtnNotifyIv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AuthModelHolder.isLogin()) {
                    startActivity(Intent(activity, NotifyListActivity::class.java))
                    CompositeStatisticsSvc.getInstance().onEvent(requireActivity(), "40007", "0002")
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.mBtnPostIv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CompositeStatisticsSvc.getInstance().onEvent(requireActivity(), "40010", "0002")
                MomentPostActivity.start(requireContext(),"MomentList")
            }
        })
        // The adapter calls this as the list nears its end; the reply comes back to the
        // momentListData observer as a page that is not the first.
        momentAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                //加载更多,接口返回数据
                viewModel?.loadMore(this@MomentListFragment)
            }
        }, requireView().findViewById(R.id.mRv))
        // Pulling down asks for page 1 again, which the observer treats as a first page and uses
        // to replace all data.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSrl).setOnRefreshListener {
            //刷新首页
            viewModel?.loadPage(this@MomentListFragment, 1)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null item ends the click without any action.
        val item = momentAdapter?.getItem(position)
        if (item != null) {
            when (view?.id) {
                R.id.like_iv -> {
                    //喜欢
                    CompositeStatisticsSvc.getInstance().onEvent(requireActivity(), "40008", "0002")
                    var operate = LikeOperate.LIKE
                    // Item and icon change before the server answers, for example likeNum 5 on a
                    // liked item becomes 4 with isLiked false and operate UNLIKE; the
                    // mLikeMomentRsp observer reverts it if the request fails.
                    if (item.isLiked) {
                        //点击 - 取消喜欢
                        (view as ImageView).setImageResource(R.drawable.moment_icon_like_n)
                        item.likeNum = item.likeNum - 1
                        item.isLiked = false
                        operate = LikeOperate.UNLIKE
                    } else {
                        //点击 - 喜欢
                        (view as ImageView).setImageResource(R.drawable.moment_icon_like_c)
                        item.likeNum = item.likeNum + 1
                        item.isLiked = true
                    }
                    //向服务器发送喜欢命令
                    viewModel?.likeMoment(this, item.getMomentId(), operate)
                    // Rebinding the stats row from the icon's parent makes the count text match
                    // the changed item at once.
                    val parent = view.parent as ViewGroup
                    MomentViewBinder.bindStats(requireActivity(), parent, item, false)
                }
                // Comparing the moment's uid with the logged-in uid decides the sheet: own moments
                // get delete only, others get report and block.
                R.id.btn_more_iv -> showMomentActionDialog(item.getUid() == AuthModelHolder.getUid(), item)
                R.id.video_layout -> VideoPlayActivity.start(activity, item.getVideoUrl())
                R.id.comment_iv -> {
                    //评论
                    CompositeStatisticsSvc.getInstance().onEvent(requireActivity(), "40009", "0002")
                    MomentDetailActivity.start(requireActivity(), item.getMomentId(), true)
                }
                R.id.user_icon_iv, R.id.nickname_tv -> ProfileNavigator.openProfile(requireActivity(), item.getUid())
            }
        }
    }

    /**
     * Every image of the moment becomes a preview paired with its resized URL, and the viewer
     * opens at the tapped index; a null source or image list opens it with an empty list.
     */
    private val imageClickListener = object : MomentImageLayout.MomentImageClickListener {
        override fun onImageClick(v: View?, index: Int, momentSource: MomentSource?) {
            val builder = ImagePreviewBuilder(activity)
            val previews: MutableList<ImagePreviewItem> = ArrayList()
            if (momentSource != null) {
                val imageList = momentSource.getImageList()
                if (imageList != null) {
                    for (image in imageList) {
                        previews.add(ImagePreviewItem(image, ImageUrlUtil.resizeUrl(image), 0, 0))
                    }
                }
            }
            builder.putImageList(previews).setIndex(index).start()
        }
    }
    /**
     * A missing item still opens the detail screen, with id 0.
     */
    private val momentClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        val item = momentAdapter?.getItem(position)
        MomentDetailActivity.start(requireActivity(), item?.getMomentId() ?: 0L)
    }
    /**
     * The last topic cell opens the full topic list; any other cell opens that topic's detail and
     * reports its title, which is asserted non-null.
     */
    private val topicClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        val item = topicAdapter?.getItem(position)
        if (item != null) {
            if (position == (topicAdapter?.itemCount ?: 0) - 1) {
                TopicListActivity.start(requireActivity())
                CompositeStatisticsSvc.getInstance().onEvent(requireActivity(), "40028", "0002")
            } else {
                TopicDetailActivity.start(requireActivity(), item)
                val map = hashMapOf<String, String>()
                map["key1"] = item.getTitle()!!
                CompositeStatisticsSvc.getInstance().onEvent("40006", "0002", map)
            }
        }
    }

    /**
     * Options keep the order of rsp.values, so the clicked position indexes the same string, which
     * is then sent with reportMomentId; the answer comes back through reportResultData.
     */
    private fun showReportReasons(rsp: SpfAsyncdynamic.StringList) {
        val dialog = OptionBottomShowDialog(requireActivity())
        val list = ArrayList<OptionBottomItem>()
        for (value in rsp.values) {
            list.add(OptionBottomItem(value))
        }
        dialog.setItems(list)
        dialog.setOnItemClickListener(object : OptionBottomShowDialog.OnItemClickListener {
            override fun clickCancelButton(dialog: OptionBottomShowDialog) {
                dialog.dismiss()
            }

            override fun clickItem(dialog: OptionBottomShowDialog, postion: Int) {
                dialog.dismiss()
                showProgressDialog()
                viewModel?.reportMoment(this@MomentListFragment, reportMomentId, rsp.values[postion])
            }
        })
        dialog.show()
    }

    private fun showMomentActionDialog(isSelf: Boolean, momentSource: MomentSource) {
        val dialog = TransparentBottomSheetDialog(requireActivity())
        dialog.setContentView(R.layout.moment_list_report_del_dialog)
        val reportTv = dialog.findViewById<TextView>(R.id.btn_report_tv)
        val deleteTv = dialog.findViewById<TextView>(R.id.btn_delete_tv)
        val blackTv = dialog.findViewById<TextView>(R.id.btn_black_tv)
        val cancelTv = dialog.findViewById<TextView>(R.id.btn_cancel_tv)
        // Each button closes the sheet first, so cancel needs no branch of its own.
        val listener = View.OnClickListener { v ->
            dialog.dismiss()
            when (v.id) {
                R.id.btn_report_tv -> {
                    showProgressDialog()
                    reportMomentId = momentSource.getMomentId()
                    viewModel?.listReportReason(this@MomentListFragment)
                }
                // Blocking shows no progress dialog, and no result is observed here.
                R.id.btn_black_tv -> viewModel?.blackMoment(momentSource.getUid())
                R.id.btn_delete_tv -> {
                    // Delete asks for confirmation; only the right button sends the request, and
                    // the progress dialog it opens is closed by the mDeleteMomentRsp observer.
                    val confirmDialog = MomentAlertDialog(requireActivity(), getString(R.string.moment_confirm_delete_tips), getString(R.string.moment_common_cancel), getString(R.string.moment_delete))
                    confirmDialog.show()
                    confirmDialog.setOnItemListener(object : MomentAlertDialog.OnItemListener {
                        override fun clickLeftButton(dialog: MomentAlertDialog) {
                            confirmDialog.dismiss()
                        }

                        override fun clickRightButton(alertDialog: MomentAlertDialog) {
                            showProgressDialog()
                            viewModel?.deleteMoment(this@MomentListFragment, momentSource.getMomentId())
                            alertDialog.dismiss()
                        }
                    })
                }
            }
        }
        if (isSelf) {
            deleteTv?.visibility = View.VISIBLE
            reportTv?.visibility = View.GONE
            blackTv?.visibility = View.GONE
        } else {
            reportTv?.visibility = View.VISIBLE
            blackTv?.visibility = View.VISIBLE
            deleteTv?.visibility = View.GONE
        }
        reportTv?.setOnClickListener(listener)
        deleteTv?.setOnClickListener(listener)
        cancelTv?.setOnClickListener(listener)
        blackTv?.setOnClickListener(listener)
        dialog.show()
    }

    /**
     * One dialog is reused and the user cannot cancel it, so it stays up until a response observer
     * dismisses it.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context)
        }
        progressDialog?.setCancelable(false)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Applies a like change announced on the bus to the matching items in this list.
     */
    @MessageBinding(scheduler = 0)
    fun onMessageEvent(ebLikeOperateSuccess: EBLikeOperateSuccess) {
        updateLikeState(ebLikeOperateSuccess.mMomentId, ebLikeOperateSuccess.mOperate)
    }

    @MessageBinding(scheduler = 0)
    fun onMessageEvent(ebMomentDeleteSuccess: EBMomentDeleteSuccess) {
        removeMoment(ebMomentDeleteSuccess.momentId)
    }

    /**
     * Clears the unread state in the viewModel even if the view is gone, and hides the red point
     * only when a view exists.
     */
    @MessageBinding(scheduler = 0)
    fun onMessageEvent(ebNotifyMsgRead: EBNotifyMsgRead) {
        // A tab host may have dropped the view meanwhile; its next view must not show the old count.
        viewModel?.notifyRead()
        view?.findViewById<View>(R.id.mNotifyRedPoint)?.visibility = View.GONE
    }

    /**
     * New posts go to the top: always in the recommended feed, and in a topic feed only when one
     * of the post's topics has a value equal to topicId; any other listType ignores them.
     */
    @MessageBinding(scheduler = 0)
    fun onMessageEvent(ebMomentPostSuccess: EBMomentPostSuccess) {
        val momentInfo = ebMomentPostSuccess.dynamicShowInfo
        if (momentInfo != null) {
            val momentItem = MomentItem(momentInfo)
            when (listType) {
                0 -> momentAdapter?.addData(0, momentItem)
                1 -> {
                    //话题列表只加入带有当前话题的动态
                    val topicList = momentItem.getTopicList()
                    if (topicList != null && topicList.any { it.value == topicId }) {
                        momentAdapter?.addData(0, momentItem)
                    }
                }
            }
        }
    }

    /**
     * Removes only the first item with the id and stops; an id that is not in the list changes
     * nothing.
     */
    private fun removeMoment(momentId: Long) {
        val sz: Int = (momentAdapter?.data?.size) ?: 0
        for (idx in 0 until sz) {
            val item = momentAdapter?.data?.get(idx)
            if (item != null && momentId == (item.getMomentId())) {
                momentAdapter?.remove(idx)
                return
            }
        }
    }

    /**
     * Changes every item with the id. If its row is on screen, the row is found at data index plus
     * header count (index 3 with one topic header is position 4). The like icon's tag must hold
     * the same id, so a recycled row showing another moment is not rebound.
     */
    private fun updateLikeState(momentId: Long, operate: Int) {
        momentAdapter?.let {
            it.data?.forEachIndexed { idx, item ->
                if (momentId == item.getMomentId()) {
                    if (operate == LikeOperate.LIKE) {
                        //从无到有
                        item.likeNum = item.likeNum + 1
                        item.isLiked = true
                    } else {
                        //从有到无
                        item.likeNum = item.likeNum - 1
                        item.isLiked = false
                    }
                    val recycler: RecyclerView? = view?.findViewById(R.id.mRv)
                    val v: View? = recycler?.layoutManager?.findViewByPosition(idx + (it.headerLayoutCount))
                    val wrapper: ImageView? = v?.findViewById(R.id.like_iv)
                    val tag = wrapper?.tag
                    if (tag is Long && momentId == tag) {

                        val parent = wrapper!!.parent as ViewGroup

                        MomentViewBinder.bindStats(requireActivity(), parent, item, false)
                    }
                }
            }
        }
    }

    @MessageBinding(scheduler = 0)
    fun onMessageEvent(ebCommentSuccess: EBCommentSuccess) {
    }

    /**
     * Puts type, topic id and set_status_bar into the arguments, which initData reads back with
     * the same keys and defaults.
     */
    companion object MomentListFragmentFactory {
        /**
         * @param type 类型（0：推荐；1：话题；）
         */
        @JvmStatic
        fun newInstance(type: Int, topicId: Long = 0, setStatusBar: Boolean = true): MomentListFragment {
            val args = Bundle()
            args.putInt("type", type)
            args.putLong("topic_id", topicId)
            args.putBoolean("set_status_bar", setStatusBar)
            val fragment = MomentListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
