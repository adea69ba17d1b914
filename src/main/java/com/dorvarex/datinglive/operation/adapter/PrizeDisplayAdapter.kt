/*
 * Renders sign-in prize rows, picking one of three styles for each row by comparing the bean's
 * days with signInDays and todaySigned. Claimed days turn gray, show the received mark and hide
 * the prize icon. The day still to claim today is orange with the prize icon. Other days get a
 * purple tag with the icon. Every branch sets the same colors, backgrounds and visibilities, so a
 * reused row does not keep the look of another state.
 */
package com.dorvarex.datinglive.operation.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.operation.R
import com.dorvarex.datinglive.operation.model.SevenPrizeDisplayBean
import tv.athena.imageloader.api.IImageloaderService

/**
 * 普通显示的adapter
 * @param list：Display的实体类
 * @param signInDays：已签到的天数
 * @param todaySigned：今天是否签到
 * 0：未签，1：已签
 */
class PrizeDisplayAdapter(context: Context,
                          list: List<SevenPrizeDisplayBean>,
                          private val signInDays: Int,
                          private val todaySigned: Int)
    : CommonAdapter<SevenPrizeDisplayBean>(context, R.layout.item_prize, list) {

    /**
     * Stored because the constructor's context parameter is not a property, and convert needs it
     * for resources and the image loader.
     */
    private val mContext: Context = context

    override fun convert(holder: CommonViewHolder, t: SevenPrizeDisplayBean, position: Int) {
        // 文字描述
        val tvDesc = holder.getView<TextView>(R.id.item_prize_tv_desc)
        // 礼物兑换文字描述
        tvDesc.setText(t.remark)
        // 礼物位置
        val tvTag = holder.getView<TextView>(R.id.item_prize_tv_tag)

        // The tag shows the 1-based list position, so row 0 shows "1", whatever t.days holds.
        tvTag.setText((position + 1).toString())
        // Example with signInDays = 3 and todaySigned = 0: days 1 to 3 take this gray style, day 4
        // is orange and days 5 on are purple. With any todaySigned other than 0, day 4 is purple
        // as well.
        if (t.days <= signInDays) {
            // 领取了
            // 描述背景

            tvDesc.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.gray_color_999, null))
            tvDesc.setBackgroundResource(R.drawable.background_prize_desc_tv_gray_e6_bg)

            tvTag.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.gray_color_a3a3a4, null))


            holder.getView<ImageView>(R.id.item_prize_iv_tag).setImageResource(R.drawable.prize_triangle_tag_gray)

            // Claimed rows load no picture, so the icon is hidden and the mark is shown instead.
            holder.setVisible(R.id.item_prize_iv_icon, false)
            holder.setVisible(R.id.item_prize_iv_receive_mark, true)
            holder.getView<ImageView>(R.id.item_prize_iv_bg).setBackgroundResource(R.drawable.background_prize_icon_bg)

        } else if (t.days == signInDays + 1 && todaySigned == 0) { // 判断下是否是今天，且未签到

            // 描述背景
            tvDesc.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.commonresource_white, null))
            tvDesc.setBackgroundResource(R.drawable.background_prize_desc_tv_orange_bg)

            tvTag.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.commonresource_white, null))

            holder.getView<ImageView>(R.id.item_prize_iv_tag).setImageResource(R.drawable.prize_triangle_tag_orange)

            holder.setVisible(R.id.item_prize_iv_icon, true)
            holder.setVisible(R.id.item_prize_iv_receive_mark, false)
            // Only the today row uses prize_today_no_receive_bg; both other branches use
            // background_prize_icon_bg.
            holder.getView<ImageView>(R.id.item_prize_iv_bg).setBackgroundResource(R.drawable.prize_today_no_receive_bg)

            // 大礼图标设置
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(mContext)?.asDrawable()?.load(t.prizePicUrl)?.into(
                holder.getView<ImageView>(R.id.item_prize_iv_icon)
            )

        } else {
            // 还未领取
            // 描述背景
            tvDesc.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.gray_color_666, null))
            // Future rows share the claimed rows' gray description background but keep the icon
            // visible and the mark hidden.
            tvDesc.setBackgroundResource(R.drawable.background_prize_desc_tv_gray_e6_bg)

            tvTag.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.commonresource_white, null))

            holder.getView<ImageView>(R.id.item_prize_iv_tag).setImageResource(R.drawable.prize_triangle_tag_purple)

            holder.setVisible(R.id.item_prize_iv_icon, true)
            holder.setVisible(R.id.item_prize_iv_receive_mark, false)
            holder.getView<ImageView>(R.id.item_prize_iv_bg).setBackgroundResource(R.drawable.background_prize_icon_bg)

            // 大礼图标设置
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(mContext)?.asDrawable()?.load(t.prizePicUrl)?.into(
                holder.getView<ImageView>(R.id.item_prize_iv_icon)
            )
        }
    }
}
