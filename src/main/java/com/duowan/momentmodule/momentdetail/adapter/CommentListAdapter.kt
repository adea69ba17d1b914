/*
 * Binds each Entry into a comment row: avatar, nickname, relative time, a master icon when the
 * author's id equals the stored master id, and a spannable body. convert passes each row to
 * fillItem, which binds user info, including the body via bindContent, and registers avatar and
 * nickname clicks with the base adapter. When the entry has a second user, the body is placeholder
 * + that user's name + colon + the entry's label. The name and the label each get a clickable span
 * that reports the row index to the reply listener.
 */
package com.duowan.momentmodule.momentdetail.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.duowan.momentmodule.R
import com.duowan.momentmodule.util.TimeFormatter2
import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory
import com.yy.spf.proto.nano.SpfAsyncdynamic.Entry

class CommentListAdapter(list: List<Entry>) : BaseQuickAdapter<Entry, BaseViewHolder>(R.layout.moment_comment_list_item, list) {
    /**
     * Receives nickname and content taps from the spans; while null, taps do nothing.
     */
    private var replyListener: OnReplyContentClickListener? = null
    /**
     * Read on each bind; rows already bound keep their icon state until they are rebound after a
     * change.
     */
    private var masterUserId = 0L
    /**
     * Resolved once on first use; its length also fixes where the nickname and content spans
     * start.
     */
    private val replyPlaceholder: String by lazy {
        mContext.resources.getString(R.string.moment_comment_reply)
    }
    override fun convert(helper: BaseViewHolder, c: Entry?) {
        fillItem(helper, c)
    }

    private fun fillItem(helper: BaseViewHolder, c: Entry?) {
        bindUserInfo(helper, c)
        bindClickListeners(helper)
    }

    private fun bindUserInfo(helper: BaseViewHolder, c: Entry?) {
        val ivAvater: ImageView = helper.getView(R.id.avatarIv)
        // gender flag 2 means female
        val icon = if (c?.first?.flags == 2) {
            R.drawable.moment_default_female_icon
        } else {
            R.drawable.moment_default_male_icon
        }
        ImageLoaderFactory.forContext(mContext).loadCircle(ivAvater,
                c?.first?.value ?: "", icon)

        helper.setText(R.id.nickNameTv, c?.first?.name ?: "")

        // A missing child gives 0, which is still formatted rather than hidden.
        val time = c?.child?.min ?: 0L
        helper.setText(R.id.postTimeTv, TimeFormatter2.formatRelativeTime(mContext, time))
        // The span listeners receive the layout position minus one, so callers must map it back
        // with the same offset.
        val position = helper.layoutPosition - 1
        bindContent(position, helper.getView(R.id.contentTv), c)

        val isMaster = c?.first?.id == masterUserId
        helper.setVisible(R.id.masterIconTv, isMaster)
    }

    private fun bindClickListeners(helper: BaseViewHolder) {
        helper.addOnClickListener(R.id.avatarIv)
                .addOnClickListener(R.id.nickNameTv)
    }

    private fun bindContent(position: Int, tvContent: TextView, entry: Entry?) {
        // Precondition: entry is non-null; a null entry throws here before any text is set.
        entry!!

        var replyStr = ""
        if (entry.second != null) {
            replyStr += replyPlaceholder
            replyStr += entry.second?.name
            replyStr += "\uff1a"
        }
        replyStr += entry.child.label

        val span = SpannableString(replyStr)
        if (entry.second != null) {
            val firstNameStartIndex = replyPlaceholder.length
            val firstNameEndIndex = firstNameStartIndex + (entry.second?.name?.length ?: 0)
            // Example: a placeholder of length 2 and the name "Tom" give a nickname span over [2,
            // 5).
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    replyListener?.clickNickname(position)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = mContext.resources.getColor(R.color.moment_detail_reply_nickname)
                    ds.isUnderlineText = false
                }
            }, firstNameStartIndex, firstNameEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // content starts after placeholder, nickname and the one-character colon
        var contentStartIndex = 0
        if (entry.second != null) {
            // Continuing the example: (2 + 1) + 3 = 6, so a label "hi" gets the content span [6,
            // 8); the ASCII colon counts one character, as the full-width one in the text does.
            contentStartIndex = (replyPlaceholder + ":").length + entry.second.name.length
        }

        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                replyListener?.clickContent(position)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = mContext.resources.getColor(R.color.moment_detail_reply_content)
                ds.isUnderlineText = false
            }
        }, contentStartIndex, contentStartIndex + entry.child.label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvContent.text = span
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans, so
        // their onClick would never fire.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setReplyListener(replyListener: OnReplyContentClickListener?) {
        this.replyListener = replyListener
    }

    fun setMasterUserId(userId: Long) {
        this.masterUserId = userId
    }

    interface OnReplyContentClickListener {
        fun clickNickname(position: Int)
        fun clickContent(position: Int)
    }
}
