/*
 * Shows up to five audience avatars in a fixed layout, each paired with a mask image. setData
 * decides how many slots are visible and loads the users' avatars into them as circles, while
 * slots beyond the list are hidden.
 */
package com.dorvarex.datinglive.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.home.R
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService
import kotlin.math.min

class LiveRoom7AudienceAvatarView: ConstraintLayout {
    /**
     * The avatar and mask lists are filled in the same order, so index i in each belongs to the
     * same slot.
     */
    private val avatarViews = ArrayList<ImageView>()
    private val maskViews = ArrayList<ImageView>()

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(
            R.layout.live_room_7_audience_avatar_view,
            this,
            false
        )
        // The layout is inflated without attaching and then added as the only child of this view.
        addView(view)

        val avatarIv1 = view.findViewById<ImageView>(R.id.avatar_iv_1)
        val avatarIvMask1 = view.findViewById<ImageView>(R.id.avatar_iv_mask_1)
        val avatarIv2 = view.findViewById<ImageView>(R.id.avatar_iv_2)
        val avatarIvMask2 = view.findViewById<ImageView>(R.id.avatar_iv_mask_2)
        val avatarIv3 = view.findViewById<ImageView>(R.id.avatar_iv_3)
        val avatarIvMask3 = view.findViewById<ImageView>(R.id.avatar_iv_mask_3)
        val avatarIv4 = view.findViewById<ImageView>(R.id.avatar_iv_4)
        val avatarIvMask4 = view.findViewById<ImageView>(R.id.avatar_iv_mask_4)
        val avatarIv5 = view.findViewById<ImageView>(R.id.avatar_iv_5)
        val avatarIvMask5 = view.findViewById<ImageView>(R.id.avatar_iv_mask_5)

        avatarViews.add(avatarIv1)
        avatarViews.add(avatarIv2)
        avatarViews.add(avatarIv3)
        avatarViews.add(avatarIv4)
        avatarViews.add(avatarIv5)

        maskViews.add(avatarIvMask1)
        maskViews.add(avatarIvMask2)
        maskViews.add(avatarIvMask3)
        maskViews.add(avatarIvMask4)
        maskViews.add(avatarIvMask5)
    }

    /**
     * Every constructor takes a non-null AttributeSet, so the view cannot be created without
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    /**
     * 默认5个view,每个view的可见性由list决定
     */
    fun setData(list: List<UserInfo>?) {
        // A null or empty list hides every avatar and mask.
        if (list.isNullOrEmpty()) {
            setAvatarSize(0)
            return
        }
        // A list longer than five shows all five slots, and the extra users are ignored.
        setAvatarSize(list.size)
        // Capped by min so a longer list never indexes past the fifth slot; if the image service
        // is missing, the safe calls skip loading.
        for (i in 0 until min(avatarViews.size, list.size)) {
            AxisCenter.getService(IImageloaderService::class.java)?.with(context)?.asDrawable()?.load(list[i].avatar)
                ?.placeholder(R.drawable.default_female_icon)?.toCircle()?.into(avatarViews[i])
        }
    }

    private fun setAvatarSize(size: Int) {
        for (i in 0 until avatarViews.size) {
            // Same as i < size: size 3 keeps slots 0 to 2 visible and hides 3 and 4, and size 0
            // hides them all.
            if (i <= size - 1) {
                avatarViews[i].visibility = View.VISIBLE
            } else {
                avatarViews[i].visibility = View.GONE
            }
        }
        // Masks follow the same rule, so each visible avatar keeps its mask.
        for (i in 0 until maskViews.size) {
            if (i <= size - 1) {
                maskViews[i].visibility = View.VISIBLE
            } else {
                maskViews[i].visibility = View.GONE
            }
        }
    }
}
