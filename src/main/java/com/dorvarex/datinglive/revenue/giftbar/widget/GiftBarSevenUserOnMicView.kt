/*
 * Shows one on-mic user in the seven-seat gift bar as a circular avatar plus a label that holds
 * either a matchmaker title or the seat number. The label's background and text color are chosen
 * by matchmaker status first, then by sex. setData is the entry point and rebinds only when the
 * target uid changes, so repeated calls for the same user leave the views alone. Selection reaches
 * the label through dispatchSetSelected, which adds or removes a trailing icon and adjusts the
 * right padding to fit.
 */
package com.dorvarex.datinglive.revenue.giftbar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import com.umeng.commonsdk.statistics.common.MLog
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.util.common.SizeUtils

/**
 * @Description: 礼物栏上麦人item（7人麦）
 */
class GiftBarSevenUserOnMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var avatarImage: ImageView? = null
    private var circleImage: ImageView? = null
    private var guestText: TextView? = null

    /**
     * Uid of the user last bound; it is null until the first setData, so the first call always
     * binds.
     */
    private var lastToUid: Long? = null

    init {
        // With attachToRoot true the layout's views become children of this view and the returned
        // root is this view, so the lookups below search it.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_gift_bar_seven_user_icon_mic, this, true)
        avatarImage = inflate.findViewById(R.id.gif_bar_seven_user_mic_iv)
        circleImage = inflate.findViewById(R.id.gif_bar_seven_user_mic_iv_circle)
        guestText = inflate.findViewById(R.id.gif_bar_seven_user_mic_tv_guest)
    }

    fun setData(sendGiftUserInfo: RealSendGiftUser) {
        // Example: calls with toUid 5, 5, 7 bind only twice, because the second call is skipped.
        // Changes to avatar, sex or seat index under an unchanged uid are therefore not shown.
        if (lastToUid == null || sendGiftUserInfo.toUid != lastToUid) {
            lastToUid = sendGiftUserInfo.toUid
            // The user counts as matchmaker exactly when the target uid equals matchMakerUid.
            bindUser(
                sendGiftUserInfo.toUserAvatar,
                sendGiftUserInfo.toUserSex,
                sendGiftUserInfo.toUid == sendGiftUserInfo.matchMakerUid,
                sendGiftUserInfo.onMicIndex
            )
        }
    }

    private fun bindUser(
        toUrl: String,
        sex: Int,
        isMatchMaker: Boolean,
        onMicIndex: Int
    ) {
        // If AxisCenter has no image loader service, or any builder step returns null, the load is
        // skipped and the view keeps its previous image.
        avatarImage?.let { iv ->
            AxisCenter.getService(IImageloaderService::class.java)?.let { iSvc ->
                iSvc.with(iv.context)
                    ?.asDrawable()
                    ?.load(toUrl)
                    ?.placeholder(R.drawable.default_img_avatar_bg)
                    ?.toCircle()
                    ?.into(iv)
            }
        }

        // Sex 1 selects the male title and any other value selects the female one. A guest shows
        // its seat number instead, so onMicIndex 3 shows "3".
        val tvContent = when {
            isMatchMaker -> {
                if (sex == 1) {
                    context.getString(R.string.match_maker_male)
                } else {
                    context.getString(R.string.match_maker_female)
                }
            }
            else -> {
                onMicIndex.toString()
            }
        }

        guestText?.setText(tvContent)

        // The same priority drives the background and the text color below: matchmaker regardless
        // of sex, then sex 1 as male, then everything else as female.
        val resId = when {
            isMatchMaker -> R.drawable.gift_bar_seven_user_mic_match_maker_tv_bg
            sex == 1 -> R.drawable.gift_bar_seven_user_mic_guest_male_tv_bg
            else -> R.drawable.gift_bar_seven_user_mic_guest_female_tv_bg
        }

        guestText?.setBackgroundResource(resId)

        // Color state lists let the text color follow the label's state, such as the selection
        // pushed down in dispatchSetSelected.
        val colorStates = when {
            isMatchMaker -> {
                context.resources.getColorStateList(R.color.gift_bar_user_mic_tv_maker_selector)
            }
            sex == 1 -> {
                context.resources.getColorStateList(R.color.gift_bar_user_mic_tv_male_selector)
            }
            else -> {
                context.resources.getColorStateList(R.color.gift_bar_user_mic_tv_female_selector)
            }
        }

        guestText?.setTextColor(colorStates)
    }

    /**
     * Runs when this view's selected state is set. Calling super first passes the state on to the
     * children, so the label's color selector updates too.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        MLog.d("jdoe", "dispatchSetSelected selected = $selected")
        guestText?.apply {
            if (selected) {
                setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    context.getDrawable(R.drawable.giftbar_mic_seven_user_selected),
                    null
                )
                // With the icon shown, the right padding shrinks to 1dp; without it the padding is
                // 3dp. The other three sides are kept.
                setPadding(
                    paddingLeft, paddingTop, SizeUtils.dp2px(1f), paddingBottom
                )
            } else {
                guestText?.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null,
                    null
                )
                setPadding(
                    paddingLeft, paddingTop, SizeUtils.dp2px(3f), paddingBottom
                )

            }
        }
    }
}
