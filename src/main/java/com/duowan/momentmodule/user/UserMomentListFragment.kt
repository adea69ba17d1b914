/*
 * Shows one user's moments in a RecyclerView with pull-to-refresh and paged load-more, driven by
 * the LiveData of UserMomentViewModel. initView creates the adapter and status view that
 * observeData and initListener use; if those run earlier, the null-safe calls on them are silently
 * skipped. Likes change the row at once and are reverted when the request fails. Bus events,
 * received between onCreate and onDestroy, update like counts, remove deleted moments, add new
 * posts at the top and hide the notify dot. Own-profile behaviour comes from comparing the uid
 * argument with the logged-in uid.
 */
package com.duowan.momentmodule.user

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.duowan.imagepreview.ImagePreviewBuilder
import com.duowan.imagepreview.model.ImagePreviewItem
import com.duowan.momentbase.util.resizeUrl
import com.duowan.momentmodule.R
import com.duowan.momentmodule.adapter.base.BaseMomentFragment
import com.duowan.momentmodule.common.event.EBLikeOperateSuccess
import com.duowan.momentmodule.common.event.EBMomentDeleteSuccess
import com.duowan.momentmodule.common.event.EBMomentPostSuccess
import com.duowan.momentmodule.common.event.EBNotifyMsgRead
import com.duowan.momentmodule.common.pojo.GetMomentListRsp
import com.duowan.momentmodule.common.pojo.LikeMomentRsp
import com.duowan.momentmodule.common.pojo.LikeOperate
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.momentdetail.MomentDetailActivity
import com.duowan.momentmodule.momentpost.MomentPostActivity
import com.duowan.momentmodule.player.VideoPlayActivity
import com.duowan.momentmodule.user.adapter.UserMomentListAdapter
import com.duowan.momentmodule.util.MomentViewBinder
import com.duowan.momentmodule.util.audio.MomentAudioPlayer
import com.duowan.momentmodule.widget.MomentImageLayout
import com.duowan.momentmodule.widget.MomentMultiStatusView
import kotlinx.android.synthetic.main.moment_user_moment_list_fragment.*
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.sly.SlyFacade

class UserMomentListFragment : BaseMomentFragment(), BaseQuickAdapter.OnItemChildClickListener {
    companion object {
        @JvmStatic
        fun newInstance(uid: Long): UserMomentListFragment {
            val fragment = UserMomentListFragment()
            val bundle = Bundle()
            bundle.putLong("uid", uid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 until observeData runs; both the empty tips and the handling of new-post events
     * depend on it.
     */
    private var uid: Long = 0L
    private var adapter: UserMomentListAdapter? = null
    private var viewModel: UserMomentViewModel? = null
    private var statusView: MomentMultiStatusView? = null

    override fun getLayoutId(): Int {
        return R.layout.moment_user_moment_list_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pairs with the unsubscribe in onDestroy, so events are delivered for the whole fragment
        // lifetime, not only while it is visible.
        SlyFacade.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        // Pausing only stops playback; the player is released in onDestroy.
        MomentAudioPlayer.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        SlyFacade.unsubscribe(this)
        MomentAudioPlayer.release()
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter = UserMomentListAdapter()
        mRv.adapter = adapter
        mRv.layoutManager = LinearLayoutManager(activity)

        adapter?.bindToRecyclerView(mRv)

        adapter?.onItemClickListener = itemClickListener
        adapter?.onItemChildClickListener = this
        adapter?.imageClickListener = imageClickListener

        // statusView serves as the adapter's empty view. It starts at status 1, and the click
        // handler below reloads only from status 2.
        statusView = MomentMultiStatusView(activity!!)
        adapter?.emptyView = statusView
        statusView?.status = 1
    }

    override fun observeData() {
        viewModel = ViewModelProviders.of(this).get(UserMomentViewModel::class.java)
        // With no arguments, uid becomes 0, and the view model is given that value.
        uid = arguments?.getLong("uid") ?: 0L
        viewModel?.userId = uid

        // On the user's own profile, the empty layout shows the post-a-moment button and the sub
        // tip; on another user's profile, both are hidden.
        if (uid == AuthModelHolder.getUid()) {
            mEmptyTipsMain.setText(R.string.moment_notify_empty_tips_main)
            mBtnGoMomentPostLayout.visibility = View.VISIBLE
            mEmptyTipsSub.visibility = View.VISIBLE
        } else {
            mEmptyTipsMain.setText(R.string.moment_other_moment_empty_tips)
            mEmptyTipsSub.visibility = View.GONE
            mBtnGoMomentPostLayout.visibility = View.GONE
        }

        viewModel?.momentListLiveData?.observe(this, object : Observer<GetMomentListRsp> {
            override fun onChanged(rsp: GetMomentListRsp?) {
                if (rsp!!.failed) {
                    // A first-page failure puts the status view into status 2, which makes it
                    // tappable for a retry. A later-page failure marks only the load-more footer
                    // as failed.
                    if (rsp.isFirstPage) {
                        statusView?.status = 2
                        mSrl.isRefreshing = false
                    } else {
                        adapter?.loadMoreFail()
                    }

                } else {
                    if (rsp.isFirstPage) {
                        mSrl.isRefreshing = false
                        adapter?.setNewData(rsp.momentList)
                        // A null list counts as empty. The status view is then hidden in favour of
                        // mEmptyLayout, whose tips were set above.
                        if ((rsp.momentList?.size ?: 0) == 0) {
                            statusView?.status = 0
                            statusView?.visibility = View.GONE
                            mEmptyLayout.visibility = View.VISIBLE
                        } else {
                            mEmptyLayout.visibility = View.GONE
                        }
                    } else {
                        // Appended pages are first filtered against the rows already shown. If the
                        // filter returns null, nothing is added, but load-more is still marked
                        // complete.
                        var newData = viewModel?.filterRepeatData(adapter?.data, rsp.momentList)
                        newData?.let {
                            adapter?.addData(newData)
                        }

                        adapter?.loadMoreComplete()
                        adapter?.notifyDataSetChanged()
                    }
                    // Checked for first and later pages alike, so a short first page also stops
                    // further load-more requests.
                    if (rsp.loadMoreEnd) {
                        adapter?.loadMoreEnd()
                    }
                }
            }
        })

        statusView?.setOnClickListener {
            // Only status 2, set by a failed first page, triggers a reload. Page 1 is requested,
            // and the status is then set back to 1.
            if (statusView != null && statusView?.status == 2) {
                viewModel?.loadPage(this, 1L)
                statusView?.status = 1
            }
        }

        viewModel?.mLikeMomentRsp?.observe(this, object : Observer<LikeMomentRsp> {
            override fun onChanged(rsp: LikeMomentRsp?) {
                // On success the list already shows the optimistic change from the click. On
                // failure the opposite operate is applied through updateLikeStatus: it subtracts
                // for 2 and adds otherwise, so the like count there returns to its earlier value.
                if (rsp?.result == true) {
                    return
                }
                //失败需要恢复点赞数据
                rsp?.let {
                    // Example: a click on an unliked moment with likeNum 5 sends LIKE and shows 6.
                    // If that request fails, UNLIKE is applied here, giving 5 and isLiked false.
                    updateLikeStatus(it.momentId, if (it.operate == LikeOperate.UNLIKE) LikeOperate.LIKE else LikeOperate.UNLIKE)
                }
            }
        })
        // The first page is requested only after both observers are registered.
        viewModel?.loadPage(this, 1L)
    }

    override fun initListener() {
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The view model decides which page comes next.
                viewModel?.loadNextPage(this@UserMomentListFragment)
            }
        }, mRv)

        mSrl.setOnRefreshListener {
            // A refresh asks for page 1 again, and the first-page branch above replaces the list
            // through setNewData.
            viewModel?.loadPage(this, 1L)
        }

        mBtnGoMomentPostLayout.setOnClickListener {
            activity?.let {
                MomentPostActivity.start(it)
            }
        }

    }

    private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
            // Reads the fragment's adapter field, not the parameter. A null item opens the detail
            // screen with id 0.
            val item = this@UserMomentListFragment.adapter?.getItem(position)
            MomentDetailActivity.start(activity!!, item?.getMomentId() ?: 0L)
        }
    }
    private val imageClickListener = object : MomentImageLayout.MomentImageClickListener {
        override fun onImageClick(imageView: View?, index: Int, momentSource: MomentSource?) {
            val imageList = arrayListOf<ImagePreviewItem>()
            // Each image URL is paired with its resized form for the preview. A null source gives
            // an empty list.
            momentSource?.getImageList()?.forEach {
                imageList.add(ImagePreviewItem(it, it.resizeUrl(), 0, 0))
            }

            ImagePreviewBuilder(activity)
                    .putImageList(imageList)
                    .setIndex(index)
                    .start()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clicks on a position without an item are ignored.
        val item = this.adapter?.getItem(position) ?: return
        when(view?.id) {
            R.id.like_iv -> {
                // The item is updated before the request is sent, and the operate sent matches the
                // new state. Example: a liked item with likeNum 3 becomes 2 and sends UNLIKE.
                var operate = LikeOperate.LIKE
                if (item.isLiked) {
                    //取消点赞
                    (view as ImageView).setImageResource(R.drawable.moment_icon_like_n)
                    item.likeNum = item.likeNum - 1
                    item.isLiked = false
                    operate = LikeOperate.UNLIKE
                } else {
                    //点赞
                    (view as ImageView).setImageResource(R.drawable.moment_icon_like_c)
                    item.likeNum = item.likeNum + 1
                    item.isLiked = true
                }

                viewModel?.likeMoment(this, item.getMomentId(), operate)
                // The stats row is redrawn from the like icon's parent, so it reflects the count
                // just changed.
                val statsParent = ((view as ImageView).parent as ViewGroup)
                MomentViewBinder.bindStats(activity!!, statsParent, item, false)
            }

            R.id.video_layout -> {
                VideoPlayActivity.start(activity, item.getVideoUrl())
            }

            R.id.comment_iv -> {
                MomentDetailActivity.start(activity!!, item.getMomentId(), true)
            }
        }
    }

    @MessageBinding(scheduler = 0)
    public fun onMessageEvent(ebLikeOperateSuccess: EBLikeOperateSuccess) {
        // Like changes reported on the bus go through the same path as a failed-request rollback.
        updateLikeStatus(ebLikeOperateSuccess.mMomentId, ebLikeOperateSuccess.mOperate)
    }

    @MessageBinding(scheduler = 0)
    fun onMessageEvent(ebMomentDeleteSuccess: EBMomentDeleteSuccess) {
        removeMomentById(ebMomentDeleteSuccess.momentId)
    }

    @MessageBinding(scheduler = 0)
    fun onMessageEvent(ebNotifyMsgRead: EBNotifyMsgRead) {
        mNotifyRedPoint.visibility = View.GONE
    }

    @MessageBinding(scheduler = 0)
    fun onMessageEvent(ebMomentPostSuccess: EBMomentPostSuccess) {
        // New posts are added only on the user's own profile. A null dynamicShowInfo adds nothing,
        // but the empty layout is still hidden.
        if (uid == AuthModelHolder.getUid()) {
            ebMomentPostSuccess.dynamicShowInfo?.let {
                val item = MomentItem(it)
                adapter?.addData(0, item)
            }

            mEmptyLayout.visibility = View.GONE
        }
    }

    private fun removeMomentById(momentId: Long) {
        // Returns when there is no adapter or data. The loop stops at the first matching id.
        val size = adapter?.data?.size ?: return
        for (i in 0 until size) {
            val item = adapter?.data?.get(i)
            if (item != null && momentId == item.getMomentId()) {
                //找到数据位置，移除数据后刷新adapter
                adapter?.remove(i)

                // When the last row is removed, the status view gives way to mEmptyLayout, as it
                // does for an empty first page.
                if (adapter!!.data.size <= 0) {
                    statusView?.status = 0
                    statusView?.visibility = View.GONE
                    mEmptyLayout.visibility = View.VISIBLE
                }
                break
            }
        }
    }

    /**
     * Every row whose id matches is updated, because forEachIndexed does not stop at the first
     * match. A row is redrawn only if its view is laid out; otherwise only the data changes and
     * the new stats show on the next bind.
     */
    private fun updateLikeStatus(momentId: Long, operate: Int) {
        adapter?.data?.forEachIndexed { index, item ->
            if (momentId == item.getMomentId()) {
                // Any operate other than UNLIKE is treated as a like.
                if (operate == LikeOperate.UNLIKE) {
                    item.likeNum = item.likeNum - 1
                    item.isLiked = false
                } else {
                    item.likeNum = item.likeNum + 1
                    item.isLiked = true
                }

                // Data indexes do not count header rows, so the header count is added. For
                // example, index 2 with one header gives layout position 3. Rows that are not laid
                // out give null here.
                val helperViewHolder = mRv.layoutManager?.findViewByPosition(index + (adapter?.headerLayoutCount ?: 0))
                val holder = helperViewHolder?.findViewById<ImageView>(R.id.like_iv)

                val tag = holder?.tag
                // The Long tag on the like icon has to match momentId, so a view recycled for
                // another moment is not redrawn with this item.
                if (tag is Long && momentId == tag) {
                    val statsParent = (holder?.parent as ViewGroup)
                    MomentViewBinder.bindStats(activity!!, statsParent, item, false)
                }
            }
        }
    }

}
