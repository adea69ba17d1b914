/*
 * Binds each NotifySource to one row of the notification list. bindNotifyItem fills in the
 * sender's avatar, nickname and comment text, picks a label from getNotifyType and sets a relative
 * time. It then shows one moment preview, chosen by getMomentType. Rows are recycled, so every
 * preview view is hidden first and only the matching one is shown again. Finally setReadAlpha dims
 * rows that have been read.
 */
package com.duowan.momentmodule.notify.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.notify.pojo.NotifyItem
import com.duowan.momentmodule.notify.pojo.NotifySource
import com.duowan.momentmodule.util.TimeFormatter2
import com.duowan.momentmodule.util.imageloader.ImageLoaderFactory

class NotifyListAdapter : BaseQuickAdapter<NotifySource, BaseViewHolder>(R.layout.moment_notify_list_adapter) {
    override fun convert(helper: BaseViewHolder, item: NotifySource?) {
        bindNotifyItem(helper, item)
    }

    protected fun bindNotifyItem(helper: BaseViewHolder, source: NotifySource?) {
        // Registers the avatar for the adapter's child-click callback, so a tap on the avatar is
        // reported apart from a tap on the row.
        helper.addOnClickListener(R.id.user_icon_iv)
        helper.getView<ImageView>(R.id.user_icon_iv).let {
            ImageLoaderFactory.forContext(mContext).loadCircle(it, source?.getUserIcon(), R.drawable.default_female_icon)
        }
        helper.setText(R.id.nickname_tv, source?.getUserNickname())
        helper.setText(R.id.notify_content_tv, source?.getContent())

        // setGone(id, true) makes a view visible and setGone(id, false) sets it to GONE, so the
        // comment text shows only for NOTIFY_TYPE_DYNAMIC_REPLIED. For
        // NOTIFY_TYPE_UNKNOWN_NOTIFYMSG no branch matches, and the label and the content view keep
        // whatever state the recycled row already had.
        when (source?.getNotifyType()) {
            NotifyItem.NOTIFY_TYPE_DYNAMIC_REPLIED -> {
                helper.setText(
                    R.id.notify_type_tv,
                    mContext.getString(R.string.moment_comment_your_moment)
                )
                helper.setGone(R.id.notify_content_tv, true)
            }
            NotifyItem.NOTIFY_TYPE_DYNAMIC_LIKEORED -> {
                helper.setText(
                    R.id.notify_type_tv,
                    mContext.getString(R.string.moment_like_your_moment)
                )
                helper.setGone(R.id.notify_content_tv, false)
            }
            NotifyItem.NOTIFY_TYPE_COMMENT_LIKEORED -> {
                helper.setText(
                    R.id.notify_type_tv,
                    mContext.getString(R.string.moment_like_your_comment)
                )
                helper.setGone(R.id.notify_content_tv, false)
            }
            NotifyItem.NOTIFY_TYPE_COMMENT_REPLIED -> {
                helper.setText(
                    R.id.notify_type_tv,
                    mContext.getString(R.string.moment_reply_your_comment)
                )
                helper.setGone(R.id.notify_content_tv, false)
            }
        }
        // From this line on, source is dereferenced with !!, so a null item throws here instead of
        // being skipped.
        helper.setText(R.id.time_tv,  TimeFormatter2.formatRelativeTime(mContext, source!!.getTime()))


        // Hiding all three preview views resets a recycled row. If the moment type matches none of
        // the branches below, all three stay hidden.
        helper.setGone(R.id.moment_type_iv, false)
        helper.setGone(R.id.moment_type_play_icon_iv, false)
        helper.setGone(R.id.moment_type_tv, false)
        when (source.getMomentType()) {
            MomentItem.TEXT -> {
                helper.setGone(R.id.moment_type_tv, true)
                helper.setText(R.id.moment_type_tv, source.getMomentContent())
            }
            // Image and video moments load the picture from getNotifyCover into moment_type_iv.
            MomentItem.IMAGE -> {
                helper.setGone(R.id.moment_type_iv, true)
                helper.getView<ImageView>(R.id.moment_type_iv).let {
                    ImageLoaderFactory.forContext(mContext).loadRounded(it, source.getNotifyCover(), 10f)
                }
            }
            MomentItem.AUDIO -> {
                helper.setGone(R.id.moment_type_iv, true)
                // Audio moments have no cover, so a fixed drawable is used instead.
                helper.setImageResource(R.id.moment_type_iv, R.drawable.moment_icon_notify_type_audio)
            }
            MomentItem.VIDEO -> {
                helper.setGone(R.id.moment_type_iv, true)
                // Video is the only type that also shows the play icon view.
                helper.setGone(R.id.moment_type_play_icon_iv, true)
                helper.getView<ImageView>(R.id.moment_type_iv).let {
                    ImageLoaderFactory.forContext(mContext).loadRounded(it, source.getNotifyCover(), 10f)
                }
            }
        }

        setReadAlpha(helper, source.readFlag())
    }

    private fun setReadAlpha(holder: BaseViewHolder, read: Boolean) {
        // Read rows are drawn at 40% opacity and unread rows at full opacity. The avatar and the
        // time view are not dimmed.
        val alpha = if (read) 0.4f else 1f
        holder.setAlpha(R.id.moment_type_iv, alpha)
        holder.setAlpha(R.id.moment_type_play_icon_iv, alpha)
        holder.setAlpha(R.id.moment_type_tv, alpha)
        holder.setAlpha(R.id.notify_type_tv, alpha)
        holder.setAlpha(R.id.notify_content_tv, alpha)
        holder.setAlpha(R.id.nickname_tv, alpha)
    }

}
