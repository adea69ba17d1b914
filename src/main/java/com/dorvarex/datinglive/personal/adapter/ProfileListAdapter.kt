/*
 * Shows a user's profile as one multi-type list with four kinds of row: a gift-wall row with
 * profile details, section titles, gift-rank rows and dating-record rows. getItemViewType returns
 * each AdapterItem's type, and each delegate's isForViewType claims the rows of its type. Each
 * delegate's convert casts the item and fills views that it looks up by id in that delegate's
 * layout. The gift-wall row also hosts a GiftRecvFragment in the owning fragment's child fragment
 * manager under a single tag, so that fragment must be attached whenever the row is bound. Items
 * come from the inherited datas list, which starts empty.
 */
package com.dorvarex.datinglive.personal.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorvarex.datinglive.commonbusiness.bean.GiftRecvVos
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfoViewVo
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.ItemViewDelegate
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.widget.FontTextView
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.personal.ui.GiftRecvFragment
import com.dorvarex.datinglive.personal.util.TimeFormatUtil
import tv.athena.widget.image.CircleImageView

/**
 * uid is used only to create GiftRecvFragment, and isFromLive is passed to it as well; the
 * fragment's context goes to the base adapter.
 */
class ProfileListAdapter(fragment: Fragment, uid: Long, val isFromLive: Boolean) : MultiItemTypeAdapter<AdapterItem>(fragment.context, ArrayList()) {

    /** item-礼物墙 */
    private val giftDelegate = object : ItemViewDelegate<Any?> {
        override fun convert(holder: CommonViewHolder, item: Any?, position: Int) {
            bindGift(holder, item as AdapterItem?, position)
        }

        override fun isForViewType(item: Any?, position: Int): Boolean {
            return isGiftType(item as AdapterItem?, position)
        }

        // Works in two steps: it first swaps the hosted gift fragment if needed, then fills the
        // profile fields through bindUserInfo, but only when the item carries a userInfo.
        fun bindGift(holder: CommonViewHolder, item: AdapterItem?, position: Int) {
            // The gift fragment is added on the first bind; rebinding this row reuses it while the
            // gift list is the same and replaces it when the row brings other gifts.
            // an empty gift list is passed on as null
            val giftList =  item?.viewVo?.giftRecvVos?.takeIf { it.isNotEmpty() }?.run { java.util.ArrayList<GiftRecvVos>(this) }
            val shown = fragment.childFragmentManager.findFragmentByTag("TAG_GIFT_TAG")
            // Two nulls count as equal, so a user with no gifts keeps the fragment already shown;
            // otherwise ArrayList equality compares the elements in order using
            // GiftRecvVos.equals, so the same gifts in the same order reuse the fragment.
            if (null == shown || shown.arguments?.getParcelableArrayList<GiftRecvVos>(GiftRecvFragment.KEY_GIFT_RECV) != giftList)
                    // commitAllowingStateLoss lets the replace go through even after the parent
                    // fragment has saved its state, but the change is dropped if that saved state
                    // is later restored.
                    fragment.childFragmentManager.beginTransaction().run {
                        replace(R.id.personal_fragment_gift_recv, GiftRecvFragment.newInstance(uid, giftList, isFromLive), "TAG_GIFT_TAG")
                    }.commitAllowingStateLoss()
            // viewVo may be null here; bindUserInfo then leaves the income, career, marital and
            // friend fields untouched.
            item?.userInfo?.run { bindUserInfo(holder, this, item?.viewVo) }
        }

        fun isGiftType(item: AdapterItem?, position: Int): Boolean {
            return item?.type == AdapterItem.ItemType.TYPE_0_GIFT
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.personal_fragment_data
        }
    }

    /** item-标题 */
    private val titleDelegate = TitleDelegate()

    /** item-用户收到的礼物 */
    private val giftSendDelegate = GiftSendDelegate(fragment)

    /** item-他的约会记录 */
    private val recordDelegate = RecordDelegate(fragment)

    /**
     * Binds one dating-record row from item.record; Glide.with(fragment) ties each image load to
     * that fragment's lifecycle.
     */
    class RecordDelegate constructor(private val fragment: Fragment) : ItemViewDelegate<Any?> {
        override fun convert(holder: CommonViewHolder, item: Any?, position: Int) {
            bindRecord(holder, item as AdapterItem?, position)
        }

        override fun isForViewType(item: Any?, position: Int): Boolean {
            return isRecordType(item as AdapterItem?, position)
        }

        fun bindRecord(holder: CommonViewHolder, item: AdapterItem?, position: Int) {
            val record = item?.record ?: return
            fragment.let {
                // The placeholder colour set as a default request option shows in the avatar view
                // until the image arrives.
                Glide.with(it).setDefaultRequestOptions(
                    RequestOptions().placeholder(R.color.commonresource_bg_image_default)
                ).load(record.avatar).into(holder.itemView.findViewById<CircleImageView>(R.id.personal_iv_avatar))
            }
            holder.itemView.findViewById<TextView>(R.id.personal_tv_nickname).text = record.nickName
            // A positive height is written with a unit and a trailing space, and any other height
            // becomes a single space; for example, 170 with province "X" gives "170cm X", while 0
            // with a null province gives " ".
            holder.itemView.findViewById<TextView>(R.id.personal_tv_location).text = StringBuilder().run {
                if (record.height > 0) append(record.height).append("cm ")
                else append(" ")
                append(record.province.orEmpty())
            }.toString()
            holder.itemView.findViewById<TextView>(R.id.personal_date).text = TimeFormatUtil.formatRelativeTime(record.datingTime)
            holder.itemView.findViewById<FontTextView>(R.id.personal_tv_age).text = record.age.toString()
            // Only sex 1 gets the boy icon and the blue background; every other value, including
            // 0, gets the girl styling.
            if (record.sex == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.personal_layout_sex).setBackgroundResource(R.drawable.commonresource_bg_half_ff3fb0ff)
                holder.itemView.findViewById<ImageView>(R.id.personal_iv_sex).setImageResource(R.drawable.commonresource_ic_sex_boy)
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.personal_layout_sex).setBackgroundResource(R.drawable.commonresource_bg_half_ffff846a)
                holder.itemView.findViewById<ImageView>(R.id.personal_iv_sex).setImageResource(R.drawable.commonresource_ic_sex_girl)
            }
        }

        fun isRecordType(item: AdapterItem?, position: Int): Boolean {
            return item?.type == AdapterItem.ItemType.TYPE_3_RECORD
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.personal_listitem_record
        }
    }

    /**
     * Binds one gift-rank row: the avatar and details come from rank.userInfo, and the count comes
     * from rank.giftCount.
     */
    class GiftSendDelegate constructor(private val fragment: Fragment) : ItemViewDelegate<Any?> {
        override fun convert(holder: CommonViewHolder, item: Any?, position: Int) {
            bindGiftSend(holder, item as AdapterItem?, position)
        }

        override fun isForViewType(item: Any?, position: Int): Boolean {
            return isGiftSendType(item as AdapterItem?, position)
        }

        fun bindGiftSend(holder: CommonViewHolder, item: AdapterItem?, position: Int) {
            val rank = item?.giftRank ?: return
            val userInfo = rank.userInfo
            fragment.let {
                Glide.with(it).setDefaultRequestOptions(
                    RequestOptions().placeholder(R.color.commonresource_bg_image_default)
                ).load(userInfo?.avatar).into(holder.itemView.findViewById<CircleImageView>(R.id.personal_iv_avatar))
            }
            holder.itemView.findViewById<TextView>(R.id.personal_tv_nickname).text = userInfo?.getNickName2Display()
            holder.itemView.findViewById<TextView>(R.id.personal_tv_location).text = "${userInfo?.height}cm ${userInfo?.province}"
            holder.itemView.findViewById<TextView>(R.id.personal_tv_count).text = "${rank.giftCount}"
            holder.itemView.findViewById<FontTextView>(R.id.personal_tv_age).text = "${userInfo?.age}"
            // A null userInfo makes this comparison false, so such rows get the girl styling, as
            // does any sex other than 1.
            if (userInfo?.sex == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.personal_layout_sex).setBackgroundResource(R.drawable.commonresource_bg_half_ff3fb0ff)
                holder.itemView.findViewById<ImageView>(R.id.personal_iv_sex).setImageResource(R.drawable.commonresource_ic_sex_boy)
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.personal_layout_sex).setBackgroundResource(R.drawable.commonresource_bg_half_ffff846a)
                holder.itemView.findViewById<ImageView>(R.id.personal_iv_sex).setImageResource(R.drawable.commonresource_ic_sex_girl)
            }
        }

        fun isGiftSendType(item: AdapterItem?, position: Int): Boolean {
            return item?.type == AdapterItem.ItemType.TYPE_2_GIFT_SEND
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.personal_listitem_gift_send
        }
    }

    /**
     * Keeps no state, so unlike the other delegates it needs no fragment.
     */
    class TitleDelegate : ItemViewDelegate<Any?> {
        override fun convert(holder: CommonViewHolder, item: Any?, position: Int) {
            bindTitle(holder, item as AdapterItem?, position)
        }

        override fun isForViewType(item: Any?, position: Int): Boolean {
            return isTitleType(item as AdapterItem?, position)
        }

        fun bindTitle(holder: CommonViewHolder, item: AdapterItem?, position: Int) {
            val title = item?.title ?: return
            holder.itemView.findViewById<TextView>(R.id.personal_tv_title).text = title
        }

        fun isTitleType(item: AdapterItem?, position: Int): Boolean {
            return item?.type == AdapterItem.ItemType.TYPE_1_TITLE
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.personal_itemlist_title
        }
    }

    /**
     * Fills the detail fields of the gift-wall row; negative numbers and codes without a label are
     * shown as "-".
     */
    private fun bindUserInfo(holder: CommonViewHolder, userInfo: UserInfo, viewVo: UserInfoViewVo?) {
        // Only a negative age shows "-"; zero prints as "0".
        holder.itemView.findViewById<TextView>(R.id.personal_tv_age2).text = if (userInfo.age < 0) "-" else userInfo.age.toString()

        // TextUtils.isEmpty treats null and "" alike and hides both the heading and the text; the
        // else branch sets both back to VISIBLE because a rebound row may have been hidden before.
        if (TextUtils.isEmpty(userInfo.declaration)) {
            holder.itemView.findViewById<TextView>(R.id.personal_tv_declaration_title).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.personal_tv_declaration).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.personal_tv_declaration_title).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.personal_tv_declaration).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.personal_tv_declaration).text = userInfo.declaration
        }
        // For example, 165 gives "165cm" and -1 gives "-".
        holder.itemView.findViewById<TextView>(R.id.personal_tv_height).text = if (userInfo.height < 0) "-" else userInfo.height.toString() + "cm"
        // Education codes 1 to 5 each map to one fixed label, and 0 or any other code gives "-".
        holder.itemView.findViewById<TextView>(R.id.personal_tv_edu).text = when (userInfo.edu) {
            1 -> "初中及以下"
            2 -> "高中及中专"
            3 -> "大专"
            4 -> "本科"
            5 -> "硕士及以上"
            else -> "-"
        }
        // Without a viewVo, none of the four fields below is written.
        if (viewVo != null) {
            // Income codes 1 to 6 each pick one bracket label, so 3 shows the third bracket; any
            // other code gives "-".
            holder.itemView.findViewById<TextView>(R.id.personal_tv_monthly).text = when (viewVo.monthlyIncomeType) {
                1 -> "2千以下"
                2 -> "2千-4千"
                3 -> "4千-6千"
                4 -> "6千-1万"
                5 -> "1万-2万"
                6 -> "2万以上"
                else -> "-"
            }
            // A null or empty career description falls back to "-".
            holder.itemView.findViewById<TextView>(R.id.personal_tv_career).text = if (TextUtils.isEmpty(viewVo.career1Desc)) "-" else viewVo.career1Desc
            // Marital codes 1 to 3 map to labels, and 0 or anything else gives "-".
            holder.itemView.findViewById<TextView>(R.id.personal_tv_marital).text = when (viewVo.maritalStatus) {
                1 -> "未婚"
                2 -> "离异"
                3 -> "丧偶"
                else -> "-"
            }
            // friendConditionDesc is written as is, with no "-" fallback.
            holder.itemView.findViewById<TextView>(R.id.personal_tv_friend_des).text = viewVo.friendConditionDesc
        }
    }

    /**
     * Returns the item's ItemType constant unchanged, so the view type numbers are 0 to 3.
     */
    override fun getItemViewType(position: Int): Int {
        return datas[position].type
    }

    /**
     * This block runs after the delegate properties above are initialised because it comes after
     * them in the class body; it registers them in the order gift, title, gift send, record, which
     * matches ItemType values 0 to 3.
     */
    init {
        addItemViewDelegate(giftDelegate)
        addItemViewDelegate(titleDelegate)
        addItemViewDelegate(giftSendDelegate)
        addItemViewDelegate(recordDelegate)
    }
}
