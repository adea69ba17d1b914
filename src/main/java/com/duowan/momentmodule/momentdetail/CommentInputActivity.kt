/*
 * Builds a one-row screen of a text field and a send button, and sends the text through
 * MomentViewModel.publishComment. On success it posts two events, one carrying the new comment
 * with the reply key and one carrying the moment id, then closes.
 */
package com.duowan.momentmodule.momentdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.duowan.momentmodule.R
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.common.event.EBCommentSuccess
import com.duowan.momentmodule.momentdetail.event.CommentPostEvent
import com.duowan.momentmodule.viewmodel.MomentViewModel
import com.yy.spf.proto.nano.SpfAsyncdynamic
import tv.athena.core.sly.SlyFacade

/** Writes a comment on a moment, or a reply to one of its comments, and sends it. */
class CommentInputActivity : AppCompatActivity() {
    lateinit var input: EditText
    lateinit var send: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras read as 0, and start stores a null replyId as 0 too, so both cases reach
        // publishComment alike.
        val momentId = intent.getLongExtra(KEY_MOMENT_ID, 0)
        val replyId = intent.getLongExtra(KEY_REPLY_ID, 0)
        val topCommentId = intent.getLongExtra(KEY_TOP_COMMENT_ID, 0)
        // With a nickname the hint reads "@name"; without one the field has no hint.
        input = EditText(this).apply { hint = intent.getStringExtra(KEY_NICKNAME)?.let { "@$it" } }
        send = Button(this).apply { setText(R.string.moment_comment_send) }
        // A width of 0 with weight 1 gives the field all the width the button leaves; -2 is
        // wrap_content for the field's height.
        setContentView(LinearLayout(this).apply { addView(input, LinearLayout.LayoutParams(0, -2, 1f)); addView(send) })
        val viewModel = ViewModelProviders.of(this).get(MomentViewModel::class.java)
        // Only SUCCESS acts; any other status leaves the screen open with the text kept for
        // another try.
        viewModel.commentMoment.observe(this, Observer { wrap ->
            if (wrap?.status == Status.SUCCESS) {
                // The posted comment holds the field's text as it is when the answer arrives, not
                // as it was when send was tapped.
                val comment = SpfAsyncdynamic.Node2().apply { comment = SpfAsyncdynamic.Summary().apply { content = input.text.toString() } }
                SlyFacade.post(CommentPostEvent(comment, intent.getStringExtra(KEY_REPLY_KEY) ?: ""))
                SlyFacade.post(EBCommentSuccess(momentId))
                finish()
            }
        })
        // Each tap sends the current text again, with the ids read in onCreate.
        send.setOnClickListener { viewModel.publishComment(this, momentId, input.text.toString(), replyId, topCommentId) }
    }

    companion object {
        private const val KEY_MOMENT_ID = "moment_id"
        private const val KEY_REPLY_KEY = "reply_key"
        private const val KEY_NICKNAME = "nickname"
        private const val KEY_REPLY_ID = "reply_id"
        private const val KEY_TOP_COMMENT_ID = "top_comment_id"

        @JvmStatic
        fun start(context: Context, momentId: Long, replyKey: String, nickname: String, replyId: Long?, topCommentId: Long) {
            context.startActivity(Intent(context, CommentInputActivity::class.java).putExtra(KEY_MOMENT_ID, momentId)
                    .putExtra(KEY_REPLY_KEY, replyKey).putExtra(KEY_NICKNAME, nickname).putExtra(KEY_REPLY_ID, replyId ?: 0L)
                    .putExtra(KEY_TOP_COMMENT_ID, topCommentId))
        }
    }
}
