/*
 * Shows one moment above its comments, with every view built in code: a RecyclerView holding the
 * moment row is added as the header of the comments list, and a write-comment button sits above
 * that list. Each onResume asks the MomentViewModel for the moment and its comments. Two observers
 * then fill the views: one replaces the single moment row, the other refills entries, which is the
 * list the comments adapter reads. viewModel must be assigned in onCreate before the observers,
 * row clicks and onResume use it.
 */
package com.duowan.momentmodule.momentdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.duowan.imagepreview.ImagePreviewBuilder
import com.duowan.imagepreview.model.ImagePreviewItem
import com.duowan.momentbase.util.ImageUrlUtil
import com.duowan.momentmodule.R
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.momentdetail.adapter.MomentDetailAdapter
import com.duowan.momentmodule.momentlist.adapter.MomentListAdapter
import com.duowan.momentmodule.player.VideoPlayActivity
import com.duowan.momentmodule.user.ProfileNavigator
import com.duowan.momentmodule.util.MomentViewBinder
import com.duowan.momentmodule.viewmodel.MomentViewModel
import com.duowan.momentmodule.widget.MomentImageLayout
import com.yy.spf.proto.nano.SpfAsyncdynamic.Entry
import com.yy.spf.proto.nano.SpfAsyncdynamic.Node2

/**
 * A moment, shown with the moment list's row, above its comments; the comment button opens the
 * comment input, and the moment and its comments reload on return.
 * A comment's "more replies" opens its replies in CommentListBottomSheetDialogFragment.
 */
class MomentDetailActivity : AppCompatActivity() {
    lateinit var comments: RecyclerView
    /**
     * The same list object is handed to MomentDetailAdapter, so clearing and refilling it here,
     * then calling notifyDataSetChanged, updates the comments without a new adapter.
     */
    private val entries = ArrayList<Entry>()
    private val adapter = MomentDetailAdapter(entries)
    lateinit var moment: RecyclerView
    /**
     * Holds the single moment set by the detail observer, so item 0 is that moment, or null before
     * the first successful load.
     */
    private val momentAdapter = MomentListAdapter(0)
    lateinit var commentButton: Button
    private lateinit var viewModel: MomentViewModel
    private var momentId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, and that id is then used for every fetch and for the comment
        // input.
        momentId = intent.getLongExtra(KEY_MOMENT_ID, 0)
        momentAdapter.setImageClickListener(object : MomentImageLayout.MomentImageClickListener {
            override fun onImageClick(v: View?, index: Int, momentSource: MomentSource?) {
                // The preview gets every image url of the tapped moment, each paired with a
                // resized url, and opens at the tapped index; a null source gives an empty list.
                ImagePreviewBuilder(this@MomentDetailActivity).putImageList(momentSource?.getImageList().orEmpty()
                        .map { ImagePreviewItem(it, ImageUrlUtil.resizeUrl(it), 0, 0) }).setIndex(index).start()
            }
        })
        // getItem may return null here; onMomentClick ignores a null item.
        momentAdapter.setOnItemChildClickListener { _, view, position -> onMomentClick(view, momentAdapter.getItem(position)) }
        // As the header of the comments adapter, the moment scrolls together with its comments in
        // one list.
        moment = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context); adapter = momentAdapter }
        // The detail has no action sheet: the row's "more" button stays hidden.
        moment.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // This runs on every attach, so a recycled or rebound row has the button hidden again;
            // the safe call skips rows without that view.
            override fun onChildViewAttachedToWindow(view: View) { view.findViewById<View>(R.id.btn_more_iv)?.visibility = View.GONE }
            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        adapter.addHeaderView(moment)
        comments = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context); adapter = this@MomentDetailActivity.adapter }
        // Only replyMoreTv opens the sheet. The entry at the position is cast to Node2, and a
        // missing comment id becomes 0. The author uid is read from moment row 0, so it is 0
        // before the moment has loaded.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.replyMoreTv) CommentListBottomSheetDialogFragment.newInstance(momentId,
                    (entries[position] as Node2).comment?.commentId ?: 0L, position, momentAdapter.getItem(0)?.getUid() ?: 0L)
                    .show(supportFragmentManager, "comments")
        }
        commentButton = Button(this).apply { setText(R.string.moment_write_comment) }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(commentButton); addView(comments) })
        viewModel = ViewModelProviders.of(this).get(MomentViewModel::class.java)
        // Anything other than SUCCESS with an element is ignored, so the last good moment stays on
        // screen; the author uid goes to the comments adapter, which is rebound to use it.
        viewModel.momentDetail.observe(this, Observer { wrap ->
            val element = wrap?.data?.element
            if (wrap?.status != Status.SUCCESS || element == null) return@Observer
            val item = MomentItem(element)
            momentAdapter.setNewData(arrayListOf<MomentSource>(item))
            adapter.setMomentUserId(item.getUid())
            adapter.notifyDataSetChanged()
        })
        // A failed or loading result keeps the old comments; a successful result with null nodes
        // empties the list.
        viewModel.commentList.observe(this, Observer { wrap ->
            if (wrap?.status != Status.SUCCESS) return@Observer
            entries.clear()
            wrap.data?.nodes?.let { entries.addAll(it) }
            adapter.notifyDataSetChanged()
        })
        commentButton.setOnClickListener { CommentInputActivity.start(this, momentId, "", "", 0L, 0L) }
        // Placed after the listener is set, so the showComment extra opens the comment input just
        // as a tap would.
        if (intent.getBooleanExtra(KEY_SHOW_COMMENT, false)) commentButton.performClick()
    }

    /** The row's like, comment, video and author, as in the moment list. */
    private fun onMomentClick(view: View, item: MomentSource?) {
        if (item == null) return
        when (view.id) {
            R.id.like_iv -> {
                // The like is shown before the request: a liked moment with 10 likes becomes
                // unliked with 9. Only the stats in the like icon's parent are rebound, not the
                // whole list.
                item.isLiked = !item.isLiked
                item.likeNum = item.likeNum + if (item.isLiked) 1 else -1
                viewModel.likeMoment(this, item.getMomentId(), item.isLiked)
                MomentViewBinder.bindStats(this, view.parent as ViewGroup, item, false)
            }
            // Goes through the same path as the write-comment button.
            R.id.comment_iv -> commentButton.performClick()
            R.id.video_layout -> VideoPlayActivity.start(this, item.getVideoUrl())
            R.id.user_icon_iv, R.id.nickname_tv -> ProfileNavigator.openProfile(this, item.getUid())
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each return to the screen, including after the comment input closes, so a new
        // comment appears.
        viewModel.fetchMomentDetail(this, momentId, 0)
        viewModel.fetchCommentList(this, momentId, 0, 0)
    }

    companion object {
        private const val KEY_MOMENT_ID = "moment_id"
        private const val KEY_SHOW_COMMENT = "show_comment"

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, momentId: Long, showComment: Boolean = false) {
            // @JvmOverloads lets Java callers omit showComment, which then defaults to false.
            activity.startActivity(Intent(activity, MomentDetailActivity::class.java).putExtra(KEY_MOMENT_ID, momentId)
                    .putExtra(KEY_SHOW_COMMENT, showComment))
        }
    }
}
