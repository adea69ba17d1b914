/*
 * Shows a team's achievement list in a multi-type list, where each AchievementItemData carries a
 * type number and a payload. The adapter registers two delegates under view types 0 and 1. The
 * framework picks a delegate through isForViewType and then calls its convert to bind the row.
 * Type 0 rows cast their payload to TeamTotalIncome and show the team income and member count.
 * Type 1 rows cast it to MemberAchievement and show the avatar, the name with a sex icon, income,
 * live time and the evaluation rate, so each item's type must match its payload class.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.commonbusiness.util.TimeFormatter2
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.MoneyFormatter
import com.dorvarex.datinglive.revenue.wallet.data.MemberAchievement
import com.dorvarex.datinglive.revenue.wallet.data.TeamTotalIncome
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.util.common.SizeUtils

class AchievementAdapter(
    context: Context,
    list: ArrayList<AchievementItemData>
) :
    MultiItemTypeAdapter<AchievementItemData>(context, list) {
    private val totalDelegate: TotalAchievementDelegate =
        TotalAchievementDelegate(context)
    private val memberDelegate: MemberAchievementDelegate =
        MemberAchievementDelegate(context)

    companion object {}

    init {
        // The keys registered here are the same type values each delegate's isForViewType tests,
        // so an item whose type is neither 0 nor 1 matches no delegate.
        this.addItemViewDelegate(0, totalDelegate)
        this.addItemViewDelegate(1, memberDelegate)
    }

    private class TotalAchievementDelegate(private val context: Context) :
        ItemViewDelegate<AchievementItemData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_team_member_total_achievement
        }

        override fun isForViewType(item: AchievementItemData, position: Int): Boolean {
            return item.type == 0
        }

        override fun convert(
            holder: CommonViewHolder,
            item: AchievementItemData,
            position: Int
        ) {
            // The cast throws ClassCastException if a type 0 item carries any other payload, so
            // type and data must be paired as buildItems pairs them.
            val total = item.data as TeamTotalIncome
            holder.setText(
                R.id.item_team_member_total_tv_income_money,
                context.getString(R.string.rmb) + MoneyFormatter.formatRmbTwoDecimalsFromThousandths(total.income)
            )
            holder.setText(
                R.id.item_team_member_total_tv_members,
                String.format(
                    context.getString(
                        R.string.team_members
                    ), total.memberCount
                )
            )
        }
    }

    private class MemberAchievementDelegate(private val context: Context) :
        ItemViewDelegate<AchievementItemData> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_team_member_achievement
        }

        override fun isForViewType(item: AchievementItemData, position: Int): Boolean {
            return item.type == 1
        }

        override fun convert(
            holder: CommonViewHolder,
            item: AchievementItemData,
            position: Int
        ) {
            val data = item.data as MemberAchievement

            val defAvatarRes =
                if (data.sex == 1) R.drawable.default_male_icon else R.drawable.default_female_icon

            // If the loader service is not found, the ?. chain stops and the avatar view keeps
            // whatever it showed before. Otherwise the sex-based default is shown as a placeholder
            // while data.avatar loads.
            AxisCenter.getService(IImageloaderService::class.java)?.with(context)?.asDrawable()
                ?.placeholder(defAvatarRes)?.load(data.avatar)
                ?.into(holder.getView<ImageView>(R.id.item_team_member_iv_avatar))
            holder.getView<TextView>(R.id.item_team_member_tv_name)
                .text = data.nickname
            val iconRes =
                if (data.sex == 1) R.drawable.male_small_icon else R.drawable.female_small_icon
            val icon = context.getDrawable(iconRes)
            if (icon != null) {
                // setCompoundDrawables draws a drawable only within the bounds set on it, so the
                // icon is sized to 14 dp square first. A null icon clears the right-hand drawable.
                icon.setBounds(0, 0, SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            }
            holder.getView<TextView>(R.id.item_team_member_tv_name)
                .setCompoundDrawables(null, null, icon, null)
            holder.setText(
                R.id.item_team_member_tv_money,
                context.getString(R.string.rmb) + MoneyFormatter.formatRmbTwoDecimalsFromThousandths(data.income)
            )
            holder.setText(
                R.id.item_team_member_tv_time,
                TimeFormatter2.format(data.liveSeconds * 1000)
            )
            // The best-rate flag picks the highlight color and any other rate gets gray. Because
            // both cases set a color, a reused row never keeps an earlier highlight.
            val colorRes =
                if (data.isBestEvaluationRate) R.color.love_account_amount_color else R.color.gray_color_a9
            holder.getView<TextView>(R.id.item_team_member_tv_praise_value).text =
                data.evaluationRateString
            holder.getView<TextView>(R.id.item_team_member_tv_praise_value)
                .setTextColor(ResourcesCompat.getColor(context.resources, colorRes, null))
        }
    }
}
