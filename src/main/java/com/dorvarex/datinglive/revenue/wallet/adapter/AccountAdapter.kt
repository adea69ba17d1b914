/*
 * Binds each dowry account row to an avatar pair and a formatted amount. On every bind, convert
 * asks the user-info service for the sender's profile and first draws the pair with a blank
 * contributor avatar. The cache, remote and error callbacks then route through dispatchAccountInfo
 * into bindAvatarInfo, which redraws the pair. bindAvatar orders the two avatars by the signed-in
 * user's sex field, and row clicks go to onItemClickListener.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.OnValueListener
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.MoneyFormatter
import com.dorvarex.datinglive.revenue.wallet.http.DowryAccount
import com.dorvarex.datinglive.revenue.wallet.widget.LoveGiftAvatarView
import java.util.ArrayList

class AccountAdapter(
    private val context: Context,
    private val selfUser: UserInfo,
    list: ArrayList<DowryAccount>
) : CommonAdapter<DowryAccount>(context, R.layout.item_love_account, list) {

    companion object {

        /**
         * Companion entry that lets the anonymous listener below reach the private bindAvatarInfo.
         */
        fun dispatchAccountInfo(
            adapter: AccountAdapter, holder: CommonViewHolder,
            account: DowryAccount, info: UserInfo?
        ) {
            adapter.bindAvatarInfo(holder, account, info)
        }
    }

    /**
     * Receives the holder, the row's account and the position captured at bind time; while null,
     * clicks do nothing.
     */
    var onItemClickListener: ((CommonViewHolder, DowryAccount, Int) -> Unit)? = null

    override fun convert(holder: CommonViewHolder, item: DowryAccount, position: Int) {
        // Each of the three callbacks redraws the avatars, and an error resets the contributor
        // slot to blank.
        tv.athena.core.axis.AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(item.sendUid, object : OnValueListener<UserInfo> {

            override fun onCache(value: UserInfo?) {
                super.onCache(value)
                dispatchAccountInfo(this@AccountAdapter, holder, item, value)
            }

            override fun onRemote(value: UserInfo) {
                super.onRemote(value)
                dispatchAccountInfo(this@AccountAdapter, holder, item, value)
            }

            override fun onError(ex: Throwable?) {
                super.onError(ex)
                dispatchAccountInfo(this@AccountAdapter, holder, item, null)
            }
        })

        bindAvatar(holder, "")
        holder.setText(R.id.item_love_account_tv_amount, MoneyFormatter.formatRmbTwoDecimalsFromThousandths(item.amount))
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(holder, item, position)
        }
    }

    /**
     * A null profile blanks the contributor slot, while a profile whose uid differs from the row's
     * sendUid is ignored and leaves the current avatars untouched.
     */
    private fun bindAvatarInfo(holder: CommonViewHolder, account: DowryAccount, info: UserInfo?) {
        if (info == null) {
            bindAvatar(holder, "")
        } else {
            if (info.uid == account.sendUid) {
                bindAvatar(holder, info.avatar)
            }
        }
    }

    private fun bindAvatar(holder: CommonViewHolder, contributorAvatar: String) {
        // With sex 1 the pair is (own avatar, contributor); any other value, including 0, swaps it
        // to (contributor, own avatar).
        val avatarsPair = if (selfUser.sex == 1) {
            Pair(selfUser.avatar, contributorAvatar)
        } else {
            Pair(contributorAvatar, selfUser.avatar)
        }
        (holder.getView(R.id.item_love_account_avatar) as LoveGiftAvatarView).setAvatar(avatarsPair)
    }
}
