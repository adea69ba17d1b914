/*
 * Shows one comment as the top row of the comment list, reusing the list item layout inflated into
 * this FrameLayout. Every constructor inflates that layout, hides the separator, shows the block,
 * and routes avatar, nickname and content taps to the OnItemClickListener. setCommentShowInfo
 * fills the avatar, nickname, content text and relative time from a Node2. It shows the master
 * icon only when first.id equals the stored moment user id, so setMomentUserId must run first.
 */
package com.duowan.momentmodule.momentdetail.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.duowan.momentmodule.R
import com.duowan.momentmodule.util.TimeFormatter2
import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory
import com.yy.spf.proto.nano.SpfAsyncdynamic

/**
 * @Description: 评论列表第一行的Header，复用moment_comment_list_item布局
 */
class CommentListHeader : FrameLayout {
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Compared with first.id only inside setCommentShowInfo, so it stays 0 until set, and a later
     * change does not update a header that is already bound.
     */
    private var momentUserId: Long = 0

    interface OnItemClickListener {
        fun clickAvatar()
        fun clickNickname()
        fun clickContent()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.moment_comment_list_item, this)
        setupVisibility()
        setupClickListeners()
    }

    private fun setupVisibility() {
        val seperatorView = findViewById<ImageView>(R.id.seperator)
        // INVISIBLE rather than GONE keeps the separator's space in the layout while hiding it in
        // this header row.
        seperatorView.visibility = View.INVISIBLE

        val blockView = findViewById<ImageView>(R.id.block)
        blockView.visibility = View.VISIBLE
    }

    private fun setupClickListeners() {
        val avatarView = findViewById<ImageView>(R.id.avatarIv)
        avatarView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The safe call makes taps do nothing before setOnItemClickListener, or after it
                // is given null; the nickname and content taps below behave the same way.
                itemClickListener?.clickAvatar()
            }
        })

        val nickNameView = findViewById<TextView>(R.id.nickNameTv)
        nickNameView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                itemClickListener?.clickNickname()
            }
        })

        val contentView = findViewById<TextView>(R.id.contentTv)
        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                itemClickListener?.clickContent()
            }
        })
    }

    fun setCommentShowInfo(commentShowInfo: SpfAsyncdynamic.Node2?) {
        // A null comment returns early, so every view keeps whatever it showed before.
        if (commentShowInfo == null) {
            return
        }

        // A flags value of 2 selects the female placeholder; any other value selects the male one.
        val defaultIcon = if (commentShowInfo.first.flags == 2)
            R.drawable.moment_default_female_icon else R.drawable.moment_default_male_icon

        ImageLoaderFactory.forContext(context).loadCircle(
            findViewById(R.id.avatarIv),
            commentShowInfo.first?.value ?: "",
            defaultIcon
        )

        findViewById<TextView>(R.id.nickNameTv).text = commentShowInfo.first.name ?: ""

        findViewById<TextView>(R.id.contentTv).text = commentShowInfo.child.label ?: ""

        findViewById<TextView>(R.id.postTimeTv).text = TimeFormatter2.formatRelativeTime(
            context,
            commentShowInfo.child?.min ?: 0L
        )

        findViewById<TextView>(R.id.masterIconTv).visibility = 
            if (momentUserId == commentShowInfo.first.id) View.VISIBLE else View.GONE
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    fun setMomentUserId(userId: Long) {
        this.momentUserId = userId
    }

}
