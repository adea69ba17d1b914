/*
 * Shows a bottom sheet that pages through the comments under one top comment of a moment and lets
 * the user open profiles, reply, delete, block or report. onViewCreated builds the adapter, header
 * and status view, wires the clicks, then starts observing MomentViewModel and fetches the first
 * page; onStart sizes the sheet to 95% of the screen height. The cursor field drives paging: 0
 * asks for the first page, each result stores the server's weight as the next cursor, and -1 means
 * every page has arrived. Replies and deletions are passed around as Sly events keyed
 * "parentIndex_selfIndex", and the fragment receives them from onCreate until onDestroy.
 */
package com.duowan.momentmodule.momentdetail

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.duowan.momentmodule.R
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.common.ServiceRespCodeMsg
import com.duowan.momentmodule.momentdetail.adapter.CommentListAdapter
import com.duowan.momentmodule.momentdetail.event.CommentDeleteEvent
import com.duowan.momentmodule.momentdetail.event.CommentPostEvent
import com.duowan.momentmodule.momentdetail.ui.CommentListHeader
import com.duowan.momentmodule.user.ProfileNavigator
import com.duowan.momentmodule.util.LanguageUtil
import com.duowan.momentmodule.util.statistics.CompositeStatisticsSvc
import com.duowan.momentmodule.viewmodel.MomentViewModel
import com.duowan.momentmodule.widget.MomentMultiStatusView
import com.duowan.momentmodule.widget.dialog.MomentAlertDialog
import com.duowan.momentmodule.widget.dialog.OptionBottomItem
import com.duowan.momentmodule.widget.dialog.OptionBottomShowDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yy.spf.proto.nano.SpfAsyncdynamic.Node2
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.sly.SlyFacade
import tv.athena.util.toast.ToastUtil

import tv.athena.annotation.MessageBinding

/**
 * com.duowan.momentmodule.momentdetail
 * @Description: 评论列表dialog
 */
class CommentListBottomSheetDialogFragment : BottomSheetDialogFragment() {

    // 评论列表adapter
    private lateinit var commentListAdapter: CommentListAdapter

    /**
     * Assigned inside the runnable posted in setupBottomSheet, so it stays null until the view is
     * attached; only its peekHeight is ever set.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    // 列表中状态View如loading,error,empty
    private var statusView: MomentMultiStatusView? = null

    // 列表头部View
    private var header: CommentListHeader? = null

    // 游标
    private var cursor = 0L

    /**
     * Read from the arguments in initData, and 0 when they lack it; every view model request sends
     * it.
     */
    private var momentId = 0L

    // 顶部评论Id
    private var topCommentId: Long = 0

    // 头部展示的评论信息
    private var commentShowInfo: Node2? = null

    // 待删除评论的位置标识，格式为 父位置_自身位置
    private var replyKey: String? = null

    // 待举报评论在列表中的位置
    private var parentPosition: Int? = null

    /**
     * Scoped to this fragment; observeViewModel is its first use, so the view model is created
     * then.
     */
    private val viewModel: MomentViewModel by lazy {
        ViewModelProviders.of(this).get(MomentViewModel::class.java)
    }

    /**
     * The same list instance is handed to the adapter, and every click callback uses its position
     * argument as an index straight into this list.
     */
    private val commentList = ArrayList<Node2>()

    /**
     * Created on first show; both report observers dismiss it on every result they receive.
     */
    private val progressDialog by lazy {
        ProgressDialog(context)
    }

    /**
     * A cache of report reasons for the current language; requestReport fetches only while it is
     * empty.
     */
    private val reportReasons = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the style to apply to it.
        setStyle(STYLE_NORMAL, R.style.CommentListStyle)

        // Paired with the unsubscribe in onDestroy, so the two onMessageEvent handlers stay live
        // for the fragment's whole life, including while its view is gone.
        SlyFacade.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        SlyFacade.unsubscribe(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The null parent means the root's own layout params are ignored and the bottom sheet
        // container supplies them.
        return inflater.inflate(R.layout.moment_comment_list_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: setupRecyclerView creates the lateinit adapter, the header and the status
        // view that setupListeners uses, and initData's first fetch then updates that status view.
        setupRecyclerView()
        setupListeners()
        initData()
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart because by then the dialog and its window exist and the view is attached
        // to them.
        setupBottomSheet()
    }

    /**
     * 设置bottom sheet
     */
    private fun setupBottomSheet() {
        val display = activity?.windowManager?.defaultDisplay
        val point = Point()
        display?.getSize(point)

        // For example, a display 2000 pixels tall gives a sheet 1900 pixels tall.
        val height = (point.y * 0.95).toInt()

        // design_bottom_sheet is the Material library's id for the sheet container.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.layoutParams?.height = height

        val contentView = view
        // Posting waits for the layout, so the parent is the sheet container whose
        // CoordinatorLayout params hold the BottomSheetBehavior; with peekHeight equal to the full
        // height, the collapsed sheet already shows all of it.
        contentView?.post {
            val parent = contentView.parent as View
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            bottomSheetBehavior = params.behavior as BottomSheetBehavior<View>
            bottomSheetBehavior?.peekHeight = height
        }

        dialog?.setCanceledOnTouchOutside(true)

        val window = dialog?.window
        // The window and decor backgrounds are cleared so that only the inflated layout's own
        // background is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog?.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * 设置列表，使用RecyclerView
     */
    private fun setupRecyclerView() {
        commentListAdapter = CommentListAdapter(commentList)
        statusView = MomentMultiStatusView(requireContext())
        header = CommentListHeader(requireContext())

        commentListAdapter.addHeaderView(header)
        commentListAdapter.emptyView = statusView
        // Keeps the header visible while the status view stands in for an empty list.
        commentListAdapter.setHeaderAndEmpty(true)

        requireView().findViewById<RecyclerView>(R.id.commentListRv).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = commentListAdapter
        }
    }

    private fun setupListeners() {

        // 评论列表头像点击事件
        commentListAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.avatarIv || view.id == R.id.nickNameTv) {
                // The position is taken directly as an index into commentList.
                openUserProfile(commentList[position].user.uid)
            }
        }

        // 评论回复,回复者UI点击事件
        commentListAdapter.setReplyListener(object : CommentListAdapter.OnReplyContentClickListener {
            override fun clickNickname(position: Int) {
                openUserProfile(commentList[position].user.uid)
            }

            override fun clickContent(position: Int) {
                showCommentOptions(position)
            }
        })

        // 关闭按钮点击事件
        requireView().findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            dismiss()
        }

        // 头部评论UI点击事件
        header?.setOnItemClickListener(object : CommentListHeader.OnItemClickListener {
            override fun clickAvatar() {
                // The uid is 0 before the first page sets commentShowInfo; openUserProfile ignores
                // 0.
                openUserProfile(commentShowInfo?.user?.uid ?: 0)
            }

            override fun clickNickname() {
                openUserProfile(commentShowInfo?.user?.uid ?: 0)
            }

            override fun clickContent() {
                // A null position stands for the header's root comment throughout
                // showCommentOptions, openCommentInput, prepareDelete and submitReport.
                showCommentOptions(null)
            }
        })

        // Each load-more request reuses the current cursor, so it asks for the page after the last
        // one received.
        commentListAdapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener { fetchComments() },
            requireView().findViewById(R.id.commentListRv)
        )

        statusView?.setOnClickListener {
            // Status 2 is what the comment-list observer sets on error, so a tap on the status
            // view retries only after a failure; 1 means loading and 0 means content.
            if (statusView?.getStatus() == 2) {
                fetchComments()
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        observeViewModel()

        // If the arguments are missing, the id falls back to 0.
        momentId = arguments?.getLong(KEY_MOMENT_ID) ?: 0
        topCommentId = arguments?.getLong(KEY_TOP_COMMENT_ID) ?: 0

        fetchComments()
    }

    private fun observeViewModel() {
        viewModel.commentList.observe(this, Observer {
            if (it?.status == Status.SUCCESS) {
                // A cursor of -1 means the last page has already been applied, so any further
                // result only ends load-more and appends nothing.
                if (cursor == -1L) {
                    commentListAdapter.loadMoreEnd()
                    return@Observer
                }

                // Only the first page fills the header and sets the moment owner's id on the
                // adapter.
                if (cursor == 0L) {
                    commentShowInfo = it.data?.root
                    // The !! throws if the fragment was created without arguments, that is, not
                    // through newInstance.
                    val momentUserId = arguments!!.getLong(KEY_MOMENT_USER_ID, 0)

                    commentListAdapter.loadMoreComplete()
                    commentListAdapter.setMasterUserId(momentUserId)

                    header?.setCommentShowInfo(it.data?.root)
                    header?.setMomentUserId(momentUserId)
                }

                if (it.data?.nodes.isNullOrEmpty()) {
                } else {
                    appendComments(it.data?.nodes)
                }

                // The weight is the next page's cursor, with -1 marking the end; the !! throws on
                // a success that carries no data.
                if (it.data?.weight!! == -1L) {
                    commentListAdapter.loadMoreEnd()
                } else {
                    commentListAdapter.loadMoreComplete()
                }

                statusView?.setStatus(0)
                // For example, the first fetch sends cursor 0; if the reply's weight is 20, the
                // next load-more sends 20, and a weight of -1 makes later results stop at the
                // check above.
                cursor = it.data!!.weight!!
            } else if (it?.status == Status.ERROR) {
                statusView?.setStatus(2)
            }
        })

        viewModel.deleteComment.observe(this, Observer {
            if (it?.status == Status.ERROR) {
                val errorMessage = ServiceRespCodeMsg.getErrMsgByServerCode(it.errorCode)
                ToastUtil.showText(errorMessage ?: "")
            } else if (it?.status == Status.SUCCESS) {
                // The server confirmed the delete, so the key stored in replyKey by prepareDelete
                // is broadcast.
                sendDeleteEvent()
            }
        })

        viewModel.report.observe(this, Observer {
            progressDialog.dismiss()
            if (it?.status == Status.SUCCESS) {
                val reportSuccess = resources.getString(R.string.moment_report_success)
                ToastUtil.showText(reportSuccess)
            } else if (it?.status == Status.ERROR) {
                val reportFail = resources.getString(R.string.moment_report_failed)
                ToastUtil.showText(reportFail)
            }
        })

        viewModel.reportReason.observe(this, Observer {
            progressDialog.dismiss()
            if (it?.status == Status.SUCCESS) {
                val curLanguage = LanguageUtil.getLanguage(requireContext())
                // Reasons are grouped by language code; if none exist for the current language, no
                // menu and no toast are shown.
                val items = it.data?.entries?.get(curLanguage)?.values
                if (items != null) {
                    reportReasons.clear()
                    reportReasons.addAll(items)

                    // requestReport was waiting for these reasons, so the menu opens as soon as
                    // they arrive.
                    showReportOptions()
                }
            } else if (it?.status == Status.ERROR) {
                val errorMessage = ServiceRespCodeMsg.getErrMsgByServerCode(it.errorCode)
                ToastUtil.showText(errorMessage ?: "")
            }
        })
    }

    /**
     * 将新获取的数据添加到集合中，并刷新列表
     */
    private fun appendComments(nodes: Array<Node2>?) {
        nodes?.let {
            commentList.addAll(it)
            // The whole list is redrawn, because the appended rows sit after the header.
            commentListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 请求评论列表
     */
    private fun fetchComments() {
        // Shows loading until the observer sets 0 on success or 2 on error.
        statusView?.setStatus(1)
        viewModel.fetchCommentList(this, momentId, topCommentId, cursor)
    }

    /**
     * 评论或回复操作选项Dialog
     */
    private fun showCommentOptions(position: Int?) {
        // The uid belongs to the tapped row, or to the root comment when the position is null; the
        // !! throws if the root has not loaded yet.
        val uid = position?.let {
            commentList[position].user.uid
        } ?: commentShowInfo!!.user!!.uid

        val items = ArrayList<OptionBottomItem>()

        val replyString = resources.getString(R.string.moment_comment_reply)
        items.add(OptionBottomItem(replyString))


        // The layout of the menu fixes the click indices: reply is always 0; for the user's own
        // comment, delete is 1; otherwise block is 1 and report is 2.
        val isDeleteOption = if (AuthModelHolder.isLogin() && AuthModelHolder.getUid() == uid) {
            val deleteString = resources.getString(R.string.moment_common_delete)
            val deleteColor = resources.getColor(R.color.moment_option_bottom_dialog_item_delete)
            items.add(OptionBottomItem(deleteString, deleteColor))

            true
        } else {
            val blockString = resources.getString(R.string.moment_common_black)
            items.add(OptionBottomItem(blockString))

            val reportString = resources.getString(R.string.moment_common_report)
            items.add(OptionBottomItem(reportString))

            false
        }

        OptionBottomShowDialog(requireContext()).apply {
            setItems(items)
            setOnItemClickListener(object : OptionBottomShowDialog.OnItemClickListener {
                override fun clickItem(dialog: OptionBottomShowDialog, postion: Int) {
                    if (postion == 0) {
                        CompositeStatisticsSvc.getInstance().onEvent(requireContext(), "40015", "0002")
                        replyToComment(position)
                    } else {
                        // For example, index 1 deletes your own comment but blocks someone else's
                        // author.
                        if (isDeleteOption) {
                            confirmDelete(position)
                        } else {
                            if (postion == 1) {
                                viewModel.blockUser(uid)
                            } else if (postion == 2) {
                                // Stored in a field because the reasons may need an asynchronous
                                // fetch before submitReport reads it.
                                parentPosition = position
                                requestReport()
                            }
                        }
                    }

                    dialog.dismiss()
                }

                override fun clickCancelButton(dialog: OptionBottomShowDialog) {}
            })
        }.show()
    }

    /**
     * 评论或回复
     */
    private fun replyToComment(position: Int?) {
        openCommentInput(position)
    }

    /**
     * 打开评论输入框
     */
    private fun openCommentInput(position: Int?) {
        // parentIndex is the block position passed to newInstance, or -1 if missing; for example
        // parent 3 with row 5 gives "3_5", and the root comment gives "3_-1".
        val parentIndex = arguments?.getInt(KEY_PARENT_POSITION) ?: -1
        val selfIndex = position ?: -1
        var replyId: Long? = null
        var nickname = ""
        if (position != null) {
            // Only a row supplies a replyId; replying to the root passes null, and topCommentId
            // goes along in both cases.
            replyId = commentList[position].comment.commentId
            nickname = commentList[position].user.nickname
        } else {
            nickname = commentShowInfo?.user?.nickname ?: ""
        }

        val replyKey = "${parentIndex}_$selfIndex"
        CommentInputActivity.start(requireContext(), momentId, replyKey, nickname, replyId, topCommentId)
    }

    /**
     * 删除评论或回复
     */
    private fun prepareDelete(position: Int?) {
        // The id falls back to the root comment's id, then to 0.
        val replyId = position?.let {
            commentList[position].comment.commentId
        } ?: commentShowInfo?.comment?.commentId ?: 0L

        val parentIndex = arguments?.get(KEY_PARENT_POSITION) ?: -1
        val selfIndex = position ?: -1
        // Kept in a field because the result arrives later in the deleteComment observer, which
        // reads it in sendDeleteEvent.
        replyKey = "${parentIndex}_$selfIndex"

        viewModel.deleteComment(this, momentId, replyId)
    }

    private fun sendDeleteEvent() {
        val id = replyKey ?: ""
        SlyFacade.post(CommentDeleteEvent(id))

        // A self index of -1 means the root comment was deleted, so the sheet closes; for example
        // "2_-1" dismisses, while "2_4" stays open and onMessageEvent removes row 4.
        if (id.split("_")[1].toInt() == -1) {
            dismiss()
        }
    }

    private fun confirmDelete(position: Int?) {
        val message = getString(R.string.moment_comment_delete_tip)
        val leftText = getString(R.string.moment_common_cancel)
        val rightText = getString(R.string.moment_common_confirm)

        val dialog = MomentAlertDialog(requireContext(), message, leftText, rightText)
        dialog.setOnItemListener(object : MomentAlertDialog.OnItemListener {
            override fun clickLeftButton(dialog: MomentAlertDialog) {
                dialog.dismiss()
            }

            // Only the right-hand confirm button starts the delete.
            override fun clickRightButton(dialog: MomentAlertDialog) {
                prepareDelete(position)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    private fun openUserProfile(uid: Long) {
        // 0 stands for an unknown user, and no profile opens for it.
        if (uid != 0L) {
            ProfileNavigator.openProfile(requireContext(), uid)
        }
    }

    private fun requestReport() {
        // The first report fetches reasons and the reportReason observer then opens the menu;
        // later reports reuse the cache.
        if (reportReasons.isEmpty()) {
            progressDialog.show()
            val curLanguage = LanguageUtil.getLanguage(requireContext())
            viewModel.fetchReportReasons(this, curLanguage)

        } else {
            showReportOptions()
        }
    }

    private fun showReportOptions() {
        val items = ArrayList<OptionBottomItem>()
        reportReasons.forEach {
            items.add(OptionBottomItem(it))
        }

        val dialog = OptionBottomShowDialog(requireContext())
        dialog.setItems(items)
        dialog.setOnItemClickListener(object : OptionBottomShowDialog.OnItemClickListener {
            override fun clickItem(dialog: OptionBottomShowDialog, postion: Int) {
                dialog.dismiss()
                // The chosen reason text is sent exactly as it was shown.
                submitReport(reportReasons[postion])
            }

            override fun clickCancelButton(dialog: OptionBottomShowDialog) {}
        })
        dialog.show()
    }

    private fun submitReport(reason: String) {
        val position = parentPosition
        // With no row position, the report targets topCommentId.
        val replyId = position?.let {
            commentList[position].comment.commentId
        } ?: topCommentId

        progressDialog.show()
        viewModel.reportMoment(this, momentId, reason, replyId)
    }

    @MessageBinding(scheduler = 0)
    fun onMessageEvent(event: CommentPostEvent) {
        val commentShowInfo = event.commentShowInfo
        // A new comment is added locally only when every page is loaded; before that it is not
        // added here.
        if (cursor == -1L) {
            commentList.add(commentShowInfo)
            commentListAdapter.notifyDataSetChanged()
        }
    }

    @MessageBinding(scheduler = 0)
    fun onMessageEvent(event: CommentDeleteEvent) {
        // Reads the self index after "_"; for example "2_4" gives 4, and the !! throws when
        // extraInfo is null.
        val rootCommentIndex = event.extraInfo?.split("_")?.get(1)?.toInt()!!
        // A root deletion (-1) leaves the list alone; sendDeleteEvent closes the sheet instead.
        if (rootCommentIndex < 0) {
            return
        }

        // Any CommentDeleteEvent received removes the row at its index in this fragment's list.
        commentList.removeAt(rootCommentIndex)
        statusView?.setStatus(0)
        commentListAdapter.notifyDataSetChanged()
    }

    companion object {
        private const val KEY_MOMENT_ID = "key_moment_id"
        private const val KEY_TOP_COMMENT_ID = "key_top_comment_id"
        private const val KEY_PARENT_POSITION = "key_parent_position"
        private const val KEY_MOMENT_USER_ID = "key_moment_user_id"

        /**
         * Builds the arguments that initData, the first-page observer, openCommentInput and
         * prepareDelete read back by these keys.
         */
        @JvmStatic
        fun newInstance(momentId: Long, topCommentId: Long, parentPosition: Int, momentUserId: Long): CommentListBottomSheetDialogFragment {
            val args = Bundle().apply {
                putLong(KEY_MOMENT_ID, momentId)
                putLong(KEY_TOP_COMMENT_ID, topCommentId)
                putInt(KEY_PARENT_POSITION, parentPosition)
                putLong(KEY_MOMENT_USER_ID, momentUserId)
            }

            return CommentListBottomSheetDialogFragment().apply {
                arguments = args
            }
        }
    }
}
