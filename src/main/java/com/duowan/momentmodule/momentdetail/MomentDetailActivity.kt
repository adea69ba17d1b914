package com.duowan.momentmodule.momentdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.duowan.momentmodule.R
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.momentdetail.adapter.MomentDetailAdapter
import com.duowan.momentmodule.viewmodel.MomentViewModel
import com.yy.spf.proto.nano.SpfAsyncdynamic.Entry
import com.yy.spf.proto.nano.SpfAsyncdynamic.Node2

/**
 * A moment with its comments; the comment button opens the comment input, and the list reloads on return.
 * A comment's "more replies" opens its replies in CommentListBottomSheetDialogFragment.
 */
class MomentDetailActivity : AppCompatActivity() {
    lateinit var comments: RecyclerView
    private val entries = ArrayList<Entry>()
    private val adapter = MomentDetailAdapter(entries)
    lateinit var commentButton: Button
    private lateinit var viewModel: MomentViewModel
    private var momentId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        momentId = intent.getLongExtra(KEY_MOMENT_ID, 0)
        comments = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context); adapter = this@MomentDetailActivity.adapter }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.replyMoreTv) CommentListBottomSheetDialogFragment.newInstance(momentId,
                    (entries[position] as Node2).comment?.commentId ?: 0L, position, 0L).show(supportFragmentManager, "comments")
        }
        commentButton = Button(this).apply { setText(R.string.moment_write_comment) }
        setContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(commentButton); addView(comments) })
        viewModel = ViewModelProviders.of(this).get(MomentViewModel::class.java)
        viewModel.commentList.observe(this, Observer { wrap ->
            if (wrap?.status != Status.SUCCESS) return@Observer
            entries.clear()
            wrap.data?.nodes?.let { entries.addAll(it) }
            adapter.notifyDataSetChanged()
        })
        commentButton.setOnClickListener { CommentInputActivity.start(this, momentId, "", "", 0L, 0L) }
        if (intent.getBooleanExtra(KEY_SHOW_COMMENT, false)) commentButton.performClick()
    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchCommentList(this, momentId, 0, 0)
    }

    companion object {
        private const val KEY_MOMENT_ID = "moment_id"
        private const val KEY_SHOW_COMMENT = "show_comment"

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, momentId: Long, showComment: Boolean = false) {
            activity.startActivity(Intent(activity, MomentDetailActivity::class.java).putExtra(KEY_MOMENT_ID, momentId)
                    .putExtra(KEY_SHOW_COMMENT, showComment))
        }
    }
}
