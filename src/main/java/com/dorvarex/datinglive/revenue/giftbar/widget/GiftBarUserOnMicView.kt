/*
 * Shows an on-mic user in the gift bar as a circular avatar and a label chosen from matchmaker
 * status and sex. Unlike the seven-seat variant, it keeps no last-bound uid, so every bindUser
 * call reloads the image and resets the text.
 */
package com.dorvarex.datinglive.revenue.giftbar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvarex.datinglive.revenue.R
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService

/**
 * @Description: 礼物栏上麦人item
 */
class GiftBarUserOnMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var avatarImage: ImageView? = null
    private var circleImage: ImageView? = null
    private var guestText: TextView? = null

    init {
        // Inflated without attaching and then added by hand, so the inflated root sits as a single
        // child of this layout and the lookups below search that root.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_gift_bar_user_icon_mic, this, false)
        addView(inflate)
        avatarImage = inflate.findViewById(R.id.gif_bar_user_mic_iv)
        circleImage = inflate.findViewById(R.id.gif_bar_user_mic_iv_circle)
        guestText = inflate.findViewById(R.id.gif_bar_user_mic_tv_guest)
    }

    fun bindUser(
        avatarUrl: String,
        sex: Int,
        isMatchMaker: Boolean
    ) {
        // If the loader service or any builder step is null, nothing loads and the old image
        // stays.
        avatarImage?.let { iv ->
            AxisCenter.getService(IImageloaderService::class.java)?.let { iSvc ->
                iSvc.with(iv.context)
                    ?.asDrawable()
                    ?.load(avatarUrl)
                    ?.placeholder(R.drawable.default_img_avatar_bg)
                    ?.toCircle()
                    ?.into(iv)
            }
        }
        // Four labels are possible. Sex 1 selects the male form and any other value the female
        // form, each in a matchmaker or guest version. For example, a non-matchmaker with sex 2
        // gets guest_female.
        val stringRes = when {
            isMatchMaker -> {
                if (sex == 1) {
                    R.string.match_maker_male
                } else {
                    R.string.match_maker_female
                }
            }
            else -> {
                if (sex == 1) {
                    R.string.guest_male
                } else {
                    R.string.guest_female
                }
            }
        }
        guestText?.setText(stringRes)
    }
}
