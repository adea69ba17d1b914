/*
 * Lays out a matchmaker statistics list in which each item's itemType chooses one of three
 * delegates: 1 for a section title, 2 for an overall summary and 3 for a daily summary. Each
 * delegate casts the item's data to its own payload class with as?. A null item or a payload of
 * another class therefore leaves fields empty or zero instead of throwing. Every callback also
 * accepts a null holder.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import android.widget.TextView
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.revenue.R
import java.util.ArrayList

class MatchMakerDescAdapter(context: Context, list: ArrayList<MatchMakerDescItem>) :
    MultiItemTypeAdapter<MatchMakerDescItem>(context, list) {

    /**
     * The delegates are created once and kept as fields; the daily and total delegates hold the
     * context to format their strings.
     */
    private val titleDelegate = MatchMakerTitleDelegate()
    private val dailyDelegate = MatchMakerDailyDelegate(context)
    private val totalDelegate = MatchMakerTotalDelegate(context)

    /**
     * Each delegate matches a distinct itemType, so the order they are added in does not decide
     * which one binds an item.
     */
    init {
        addItemViewDelegate(totalDelegate)
        addItemViewDelegate(titleDelegate)
        addItemViewDelegate(dailyDelegate)
    }

    class MatchMakerTitleDelegate : ItemViewDelegate<MatchMakerDescItem> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_match_maker_desc_title
        }

        override fun isForViewType(item: MatchMakerDescItem?, position: Int): Boolean {
            return isTitleType(item, position)
        }

        fun isTitleType(item: MatchMakerDescItem?, position: Int): Boolean {
            return item?.itemType == 1
        }

        override fun convert(holder: CommonViewHolder?, t: MatchMakerDescItem?, position: Int) {
            bindTitle(holder, t, position)
        }

        private fun bindTitle(holder: CommonViewHolder?, t: MatchMakerDescItem?, position: Int) {
            // A root view that is not a TextView is skipped, and a missing or non-title payload
            // sets the text to null, which clears it.
            val title = holder?.itemView as? TextView
            title?.let {
                val titleData = t?.data as? MatchMakerDescItemTitle
                title.text = titleData?.title
            }
        }
    }

    class MatchMakerDailyDelegate(private val context: Context) : ItemViewDelegate<MatchMakerDescItem> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.item_match_maker_desc_daily
        }

        override fun isForViewType(item: MatchMakerDescItem?, position: Int): Boolean {
            return isDailyType(item, position)
        }

        fun isDailyType(item: MatchMakerDescItem?, position: Int): Boolean {
            return item?.itemType == 3
        }

        override fun convert(holder: CommonViewHolder?, t: MatchMakerDescItem?, position: Int) {
            bindDaily(holder, t, position)
        }

        private fun bindDaily(holder: CommonViewHolder?, t: MatchMakerDescItem?, position: Int) {
            holder?.let {
                val totalIncome = holder.getView(R.id.item_match_maker_desc_daily_income_tv) as? TextView
                val totalLiveInterval = holder.getView(R.id.item_match_maker_desc_daily_live_duration_tv) as? TextView
                val commentDesc = holder.getView(R.id.item_match_maker_desc_comment_tv) as? TextView

                // A null item or a payload of another class gives null here, and every field below
                // then falls back to empty text or 0.
                val tData = t?.data as? MatchMakerDescItemDaily

                totalIncome?.let {
                    // Income fills the yuan_with_unit template; without data, the template gets an
                    // empty string.
                    totalIncome.text = context.getString(R.string.yuan_with_unit, tData?.totalIncome ?: "")
                }

                totalLiveInterval?.let {
                    totalLiveInterval.text = tData?.totalLiveInterval
                }

                commentDesc?.let {
                    // The template receives the total, the good count and total minus good. For
                    // example, 10 total and 8 good gives 10, 8 and 2, and without data all three
                    // are 0.
                    commentDesc.text = context.getString(R.string.matchmaker_comment_desc,
                        tData?.totalEvaluation ?: 0,
                        tData?.goodEvaluation ?: 0,
                        (tData?.totalEvaluation ?: 0) - (tData?.goodEvaluation ?: 0))
                }
            }
        }
    }

    class MatchMakerTotalDelegate(private val context: Context) : ItemViewDelegate<MatchMakerDescItem> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_match_maker_desc_total
        }

        override fun isForViewType(item: MatchMakerDescItem?, position: Int): Boolean {
            return isTotalType(item, position)
        }

        fun isTotalType(item: MatchMakerDescItem?, position: Int): Boolean {
            return item?.itemType == 2
        }

        override fun convert(holder: CommonViewHolder?, t: MatchMakerDescItem?, position: Int) {
            bindTotal(holder, t, position)
        }

        /**
         * Unlike the daily delegate, this one does not check the holder first; with a null holder
         * each view lookup yields null, so nothing is set.
         */
        private fun bindTotal(holder: CommonViewHolder?, t: MatchMakerDescItem?, position: Int) {
            val totalTime = holder?.getView(R.id.item_match_maker_desc_total_time_tv) as? TextView
            val totalIncome = holder?.getView(R.id.item_match_maker_desc_total_income_tv) as? TextView
            val favorableRate = holder?.getView(R.id.item_match_maker_desc_total_favorable_rate_tv) as? TextView
            val favorableCount = holder?.getView(R.id.item_match_maker_desc_total_favorable_count_tv) as? TextView

            val tData = t?.data as? MatchMakerDescItemTotal

            totalTime?.let {
                totalTime.text = context.getString(R.string.total_live_interval, tData?.totalLiveInterval ?: "")
            }
            totalIncome?.let {
                // Total income is shown as raw text here, while the daily row wraps it in the
                // yuan_with_unit template.
                totalIncome.text = tData?.totalIncome
            }
            favorableRate?.let {
                // A percent sign is appended before formatting, so a rate of 85 shows as 85% and
                // missing data shows 0%.
                favorableRate.text = context.getString(R.string.favorable_rate, "${tData?.goodEvaluationRate ?: 0}%")
            }
            favorableCount?.let {
                // Uses the same counts as the daily row: total, good and their difference.
                favorableCount.text = context.getString(R.string.matchmaker_comment_desc,
                    tData?.totalEvaluation ?: 0,
                    tData?.goodEvaluation ?: 0,
                    (tData?.totalEvaluation ?: 0) - (tData?.goodEvaluation ?: 0))
            }
        }
    }
}
