/*
 * Binds each top-level comment Entry into a row with avatar, nickname, label, relative time and
 * master icon. It also fills a nested container with up to five replies taken from the entry's
 * children. Each shown reply is a CommentReplyView that is given its row and reply indices, the
 * moment owner id and its entry. Its avatar, nickname and content taps are forwarded through the
 * adapter's reply listener. Taps on the row's own avatar, nickname, content and more-replies view
 * go through the base adapter's child clicks.
 */
package com.duowan.momentmodule.momentdetail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.duowan.momentmodule.R
import com.duowan.momentmodule.momentdetail.ui.CommentReplyView
import com.duowan.momentmodule.util.TimeFormatter2
import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory
import com.yy.spf.proto.nano.SpfAsyncdynamic.Entry

class MomentDetailAdapter(list: List<Entry>) : BaseQuickAdapter<Entry, BaseViewHolder>(R.layout.moment_comment_item, list) {
    private var replyListener: OnClickReplyListener? = null
    /**
     * Passed down to each reply view and compared with first.id for the row's master icon.
     */
    private var momentUserId = 0L
    override fun convert(helper: BaseViewHolder, c: Entry?) {
        fillItem(helper, c)
    }

    private fun fillItem(helper: BaseViewHolder, c: Entry?) {
        val ivAvater = helper.getView<ImageView>(R.id.avatarIv)
        // gender flag 2 means female
        val icon = if (c?.first?.flags == 2) {
            R.drawable.moment_default_female_icon
        } else {
            R.drawable.moment_default_male_icon
        }
        ImageLoaderFactory.forContext(mContext).loadCircle(ivAvater,
                c?.first?.value ?: "", icon)

        helper.setText(R.id.nickNameTv, c?.first?.name?:"")
                .setText(R.id.contentTv, c?.child?.label?:"")

        val time = c?.child?.min ?: 0L
        helper.setText(R.id.postTimeTv, TimeFormatter2.formatRelativeTime(mContext, time))

        val isMaster = c?.first?.id == momentUserId
        helper.setVisible(R.id.masterIconTv, isMaster)

        bindReplies(helper, c?.children)

        bindClickListeners(helper)
    }

    /**
     * 绑定评论的子评论
     */
    private fun bindReplies(holder: BaseViewHolder, arr: Array<Entry>?) {
        // The container must hold at least five children, and the first five must be
        // CommentReplyView instances, or the loop and cast below fail.
        val parentLL = holder.getView<LinearLayout>(R.id.replyContainerLl)
        // Hide all five slots first, because the holder may be recycled from a row that showed
        // more replies.
        for (idx in 0..4) {
            val v = parentLL.getChildAt(idx)
            v.visibility = View.GONE
        }

        val size = arr?.size ?: 0
        // setGone shows the view when the flag is true: 7 replies show both the reply area and the
        // more view and bind 5 replies, while 0 replies hide both.
        holder.setGone(R.id.replyLl, size > 0)
        holder.setGone(R.id.replyMoreTv, size > 5)

        val maxShow = Math.min(size, 5)

        // Uses the same minus-one offset as the comment list; listeners get this value as
        // parentPosition.
        val position = holder.layoutPosition - 1
        for (i in 0 until maxShow) {
            val v: CommentReplyView = parentLL.getChildAt(i) as CommentReplyView
            v.visibility = View.VISIBLE
            v.setPosition(position, i)
            v.setMomentUserId(momentUserId)
            v.setCommentShowInfo(arr!![i])
            // A new listener is set on every bind, and it reads replyListener at tap time, so a
            // later setReplyListener still takes effect.
            v.setOnClickSubviewListener(object : CommentReplyView.OnClickSubviewListener {
                override fun clickAvatar(parentPosition: Int, subPosition: Int) {
                    replyListener?.clickAvatar(parentPosition, subPosition)
                }

                override fun clickNickname(parentPosition: Int, subPosition: Int) {
                    replyListener?.clickNickname(parentPosition, subPosition)
                }

                override fun clickContent(parentPosition: Int, subPosition: Int) {
                    replyListener?.clickContent(parentPosition, subPosition)
                }

            })
        }
    }

    private fun bindClickListeners(helper: BaseViewHolder) {
        helper.addOnClickListener(R.id.avatarIv)
        helper.addOnClickListener(R.id.nickNameTv)
        helper.addOnClickListener(R.id.contentTv)
        helper.addOnClickListener(R.id.replyMoreTv)
    }

    fun setReplyListener(replyListener: OnClickReplyListener?) {
        this.replyListener = replyListener
    }

    fun setMomentUserId(userId: Long) {
        this.momentUserId = userId
    }

    interface OnClickReplyListener {
        fun clickAvatar(parentPosition: Int, subPosition: Int)
        fun clickNickname(parentPosition: Int, subPosition: Int)
        fun clickContent(parentPosition: Int, subPosition: Int)
    }
}
