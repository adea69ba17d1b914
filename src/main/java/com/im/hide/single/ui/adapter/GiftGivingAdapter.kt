/*
 * Binds each gift-giving rank entry to a row of the qs_item_gift_giving layout. Each row shows a
 * rank number, a circular avatar with an optional privilege border, the nickname, a gift list and
 * a fifteen-day gift amount. CommonAdapter calls convert once per row with the item and its
 * position, and rankFromOne decides whether numbering starts at 0 or 1. Taps on the avatar are
 * passed out through itemClickListener, which the owner sets.
 */
package com.im.hide.single.ui.adapter

import android.content.Context
import android.view.View
import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView
import com.im.hide.R
import com.im.hide.single.model.guradian.ReceiveGiftRankItemVo
import com.im.hide.single.ui.view.GuardianGiftView
import tv.athena.imageloader.api.IImageloaderService

class GiftGivingAdapter(
        private val context: Context
) : CommonAdapter<ReceiveGiftRankItemVo>(context,
        R.layout.qs_item_gift_giving,
        ArrayList()
) {

    // 排名是否从1开始显示
    var rankFromOne = false

    /**
     * Receives the tapped row's userInfo. While this is null, avatar taps do nothing.
     */
    var itemClickListener: ((info: UserSimpleInfoVo) -> Unit)? = null

    override fun convert(holder: CommonViewHolder, guradianGift: ReceiveGiftRankItemVo, position: Int) {
        // Skips binding entirely when the adapter's data list is empty.
        if (data.size < 1) {
            return
        }
        // Example: the third row (position 2) shows "3" when true and "2" when false.
        if (rankFromOne) {
            holder.setText(R.id.qs_gift_ranking, "" + (position + 1))
        } else {
            holder.setText(R.id.qs_gift_ranking, "" + position)
        }
        guradianGift?.let {
            // Every field below is set only when userInfo is non-null.
            guradianGift.userInfo?.let {
                val imgAvatar = holder.getView(R.id.qs_item_giving_avatar) as BorderSquareImageView
                imgAvatar.getMainImageView()?.let {
                    val loadRequest = tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(imgAvatar.context)?.asDrawable()?.load(guradianGift.userInfo?.avatar)?.toCircle()
                    loadRequest?.placeholder(R.drawable.default_img_avatar_bg)?.into(it)
                }
                imgAvatar.getBorder()?.let {
                    // The border is first hidden and reset to the default image. It becomes
                    // visible again only if PrivilegeUtils returns a head-effect URL, so a reused
                    // row does not keep another user's effect.
                    it.visibility = View.GONE
                    it.setImageResource(R.drawable.avatar_border_normal)
                    PrivilegeUtils.getHeadEffectUrlIfAny(guradianGift.userInfo?.privilege)?.let { url ->
                        tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(imgAvatar.context)?.asDrawable()?.load(url)?.into(it)
                        it.visibility = View.VISIBLE
                    }
                }
                holder.setText(R.id.qs_item_giving_nickname, guradianGift.userInfo?.nickName)
                holder.setOnClickListener(R.id.layout_giving_avatar, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        itemClickListener?.invoke(guradianGift.userInfo)
                    }
                })

                (holder.getView(R.id.gift_view) as GuardianGiftView?)?.let {
                    it.setGiftList(guradianGift.giftRankVo.giftRecvVoList)
                }
                holder.setText(R.id.qs_item_giving_date, "" + guradianGift.giftRankVo.giftUse15Day.amount)//最近15天送礼数额
            }

        }

    }
}
