/*
 * Binds each RecentVisitorItem to a recent_visitor_list_item row: the avatar goes through
 * GlideUtils with the default avatar drawable passed as placeholder, the nickname is set as text,
 * and the visit time is formatted by TimeFormatter2.
 */
package com.im.hide.conversation.recentvisitor

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.im.hide.R
import com.im.hide.conversation.model.RecentVisitorItem
import com.im.hide.single.util.TimeFormatter2

/** A visitor's row: avatar, nickname and when the visit was. */
class RecentVisitorListAdapter : BaseQuickAdapter<RecentVisitorItem, BaseViewHolder>(R.layout.recent_visitor_list_item) {

    override fun convert(helper: BaseViewHolder, item: RecentVisitorItem) {
        GlideUtils.loadWithPlaceholder(helper.getView<ImageView>(R.id.avatar), item.avatar, R.drawable.default_img_avatar_bg)
        helper.setText(R.id.nickname, item.nickName)
        helper.setText(R.id.update_time, TimeFormatter2.formatTime(item.visitTime))
    }
}
