/*
 * Shows one reply: an avatar, a relative time, and a text line built from an Entry's first name,
 * an optional second name and child.label. setCommentShowInfo loads the avatar and time.
 * setReplyContent then pads the names with spaces, setReplyText lays bitmap icon spans over those
 * spaces, and applyClickSpans makes the names and the text after the colon clickable. All three
 * steps depend on the same character offsets, so a change to any padding length must be copied
 * into the other two. Call setPosition and setMomentUserId before binding.
 */
package com.duowan.momentmodule.momentdetail.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.duowan.momentmodule.R
import com.duowan.momentmodule.util.BitmapIconSpan
import com.duowan.momentmodule.util.TimeFormatter2
import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory
import com.yy.spf.proto.nano.SpfAsyncdynamic

/**
 * @Description: 评论的回复View
 */
class CommentReplyView : FrameLayout, View.OnClickListener {
    /**
     * Both default to -1 and are passed unchanged to every listener callback.
     */
    private var parentPosition = -1
    private var subPosition = -1
    private var momentUserId: Long = 0
    private var clickSubviewListener: OnClickSubviewListener? = null

    companion object

    interface OnClickSubviewListener {
        fun clickAvatar(parentPosition: Int, subPosition: Int)
        fun clickNickname(parentPosition: Int, subPosition: Int)
        fun clickContent(parentPosition: Int, subPosition: Int)
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        inflateLayout()
        setAvatarClickListener()
    }

    fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.moment_comment_reply_item, this)
    }

    fun setAvatarClickListener() {
        findViewById<ImageView>(R.id.replyAvatarIv).setOnClickListener(this)
    }

    private fun setReplyContent(commentShowInfo: SpfAsyncdynamic.Entry?) {
        if (commentShowInfo == null) {
            return
        }

        var content = commentShowInfo.first?.name ?: ""
        // These two spaces reserve the slot that setReplyText covers with the 2-character master
        // icon span.
        if (momentUserId == commentShowInfo.first?.id) {
            content += (1..2).joinToString("") { " " }
        }

        if (commentShowInfo.second != null) {
            // Five spaces separate the two names, and the reply-to icon covers one of them.
            content += (1..5).joinToString("") { " " }
            content += commentShowInfo.second?.name
            if (momentUserId == commentShowInfo.second?.id) {
                content += (1..2).joinToString("") { " " }
            }
        }

        // The colon comes right after the last name or slot, and the clickable content starts just
        // after it.
        content += ":" + commentShowInfo.child.label
        setReplyText(content, commentShowInfo)
    }

    private fun setReplyText(content: String, commentShowInfo: SpfAsyncdynamic.Entry) {
        val spannable = SpannableString(content)
        // Stays null when the first user has no master slot; the reply-to offset below uses that
        // to skip or count the slot.
        var iconPosition: Int? = null

        if (momentUserId == commentShowInfo.first?.id) {
            iconPosition = commentShowInfo.first.name.length
            spannable.setSpan(
                createIconSpan(R.drawable.moment_comment_icon_master),
                iconPosition,
                iconPosition + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (commentShowInfo.second != null) {
            // With first name "Ann", the icon lands at 3 + 2 = 5, or at 3 + 2 + 2 = 7 when the
            // master slot follows "Ann". Either way it covers the middle one of the five spaces.
            val replyIconPos = iconPosition?.let {
                (commentShowInfo.first?.name?.length ?: 0) + 2 + 2
            } ?: (commentShowInfo.first?.name?.length ?: 0) + 2

            spannable.setSpan(
                createIconSpan(R.drawable.moment_detail_icon_reply_to),
                replyIconPos,
                replyIconPos + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            if (momentUserId == commentShowInfo.second?.id) {
                // Steps past the icon (1), two more spaces and the second name to reach the slot
                // appended after it. With replyIconPos 5 and "Bob" this gives 5 + 1 + 2 + 3 = 11.
                val masterIconPos = replyIconPos + 1 + 2 + commentShowInfo.second.name.length
                spannable.setSpan(
                    createIconSpan(R.drawable.moment_comment_icon_master),
                    masterIconPos,
                    masterIconPos + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        applyClickSpans(commentShowInfo, spannable)

        findViewById<TextView>(R.id.replyContentTv).text = spannable
        // LinkMovementMethod passes taps on the TextView to its ClickableSpans; without it the
        // spans would not respond.
        findViewById<TextView>(R.id.replyContentTv).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun createIconSpan(resId: Int): ImageSpan {
        val bitmap = BitmapFactory.decodeResource(resources, resId)
        return BitmapIconSpan(context, bitmap)
    }

    private fun applyClickSpans(commentShowInfo: SpfAsyncdynamic.Entry?, spannable: SpannableString?) {
        if (commentShowInfo == null || spannable == null) {
            return
        }

        val start = 0
        // The first name fills the range from 0 to its length in the text that setReplyContent
        // built.
        var end = commentShowInfo.first?.name?.length ?: 0

        // 设置昵称1的ClickableSpan
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickSubviewListener?.clickNickname(parentPosition, subPosition)
            }

            override fun updateDrawState(ds: android.text.TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.moment_detail_reply_nickname)
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // True when the first user has the 2-space master slot, which moves every later offset 2
        // places to the right.
        val hasCrown = momentUserId == commentShowInfo.first.id

        var replyStart = end
        var replyEnd: Int
        var hasReplyName = false
        if (commentShowInfo.second != null) {
            // Skips the five separator spaces to reach the second name. For "Ann" with no slot
            // that is 3 + 5 = 8, so "Bob" spans 8 to 11.
            replyStart += 5
            if (hasCrown) replyStart += 2
            replyEnd = replyStart + (commentShowInfo.second?.name?.length ?: 0)


            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickSubviewListener?.clickNickname(parentPosition, subPosition)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.moment_detail_reply_nickname)
                    ds.isUnderlineText = false
                }
            }, replyStart, replyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            hasReplyName = momentUserId == commentShowInfo.second.id
        }

        // replyStart is reused here for the offset just past the second name, or past the first
        // name and its slot when there is no second name. For "Ann", no slot, replying to "Bob": 3
        // + 5 + 3 = 11.
        replyStart = end + (if (commentShowInfo.second != null) 5 + commentShowInfo.second.name.length else 0) + (if (hasCrown) 2 else 0)
        replyEnd = replyStart + 1
        // Add 1 for the colon and 2 more when the second user has the master slot. In the example
        // the content starts at 12, or at 14 with that slot, where the colon sits at 13.
        val contentStart = replyEnd + (if (hasReplyName) 2 else 0)
        val contentEnd = contentStart + commentShowInfo.child.label.length


        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickSubviewListener?.clickContent(parentPosition, subPosition)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.moment_detail_reply_content)
                ds.isUnderlineText = false
            }
        }, contentStart, contentEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    }

    /**
     * Only the avatar uses this view as its click listener; name and content taps go through the
     * ClickableSpans.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.replyAvatarIv) {
            clickSubviewListener?.clickAvatar(parentPosition, subPosition)
        }
    }

    fun setPosition(parentPosition: Int, subPosition: Int) {
        this.parentPosition = parentPosition
        this.subPosition = subPosition
    }

    fun setCommentShowInfo(commentShowInfo: SpfAsyncdynamic.Entry?) {
        if (commentShowInfo == null) {
            return
        }

        val avatarView = findViewById<ImageView>(R.id.replyAvatarIv)
        val defaultIcon = if (commentShowInfo.first.flags == 2) R.drawable.moment_default_female_icon
        else R.drawable.moment_default_male_icon

        ImageLoaderFactory.forContext(context)
            .loadCircle(
                avatarView,
                commentShowInfo.first?.value ?: "",
                defaultIcon
            )

        findViewById<TextView>(R.id.replyTimeTv).text = TimeFormatter2
            .formatRelativeTime(context, commentShowInfo.child?.min ?: 0L)

        setReplyContent(commentShowInfo)
    }

    fun setOnClickSubviewListener(listener: OnClickSubviewListener?) {
        clickSubviewListener = listener
    }

    /**
     * Read only while the text and icons are being bound, so set it before calling
     * setCommentShowInfo.
     */
    fun setMomentUserId(userId: Long) {
        this.momentUserId = userId
    }
}
