/*
 * Shows the top three room members, each with an avatar and a formatted contribution, plus a
 * "more" button. setDrawables fills the three slots from the list in order, hides slots past its
 * end, and hides the whole view when the list is null or empty. Avatar taps are routed through
 * this view's onClick to a callback that gets the slot index 0 to 2. The image-loader service is
 * looked up on the first avatar load and kept.
 */
package com.galbeto.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.galbeto.live.bean.RoomMemberBean
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import kotlinx.android.synthetic.main.top_room_member_content_layout.view.*
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService

class RoomMemberRankLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {

    /**
     * The three lists share slot order, so index i means the i-th member in each.
     */
    private val avatarViews: List<ImageView>
    private val contributionViews: List<TextView>
    private val rankGroups: List<View>
    private var imageLoader: IImageloaderService? = null
    private var memberClickCallback: ((Int) -> Unit)? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.top_room_member_content_layout, this, true)

        //init view
        avatarViews = listOf(avatar1, avatar2, avatar3)
        contributionViews = listOf(tv_charm_value1, tv_charm_value2, tv_charm_value3)
        // Slot 0 uses avatar1 itself instead of a group, so hiding that slot hides only its
        // avatar.
        rankGroups = listOf(avatar1, group_2nd, group_3rd)

        for (view in avatarViews) {
            view.setOnClickListener(this)
        }
    }

    fun setMoreBtnClickListener(callback: () -> Unit) {
        tv_more.setOnClickListener(MoreClickListener(callback))
    }

    fun setMemberAvatarCLickListener(callback: (index: Int) -> Unit) {
        this.memberClickCallback = callback
    }

    override fun onClick(v: View?) {
        // Gives -1 for any view not in avatarViews, and then the callback is not called.
        val index = avatarViews.indexOfFirst { it == v }
        if (index >= 0) {
            memberClickCallback?.invoke(index)
        }
    }

    fun setDrawables(memberList: List<RoomMemberBean>?) {
        if (memberList == null || memberList.isEmpty()) {
            this.visibility = View.GONE
            return
        } else {
            this.visibility = View.VISIBLE
        }
        // Only the first three members are used; longer lists are cut off.
        for (i in 0..2) {
            if (memberList.size > i) {
                loadAvatar(memberList[i]?.avatar_url, avatarViews[i])
                // A null contribution is shown as "0" and, since null is not 0, stays visible.
                contributionViews[i].text = formatNumber(memberList[i]?.contribution ?: 0)
                rankGroups[i].visibility = View.VISIBLE
                // 贡献值不为0时才展示
                ViewVisibilityHelper.setViewsVisible(
                    memberList[i]?.contribution != 0,
                    contributionViews[i]
                )
            } else {
                rankGroups[i].visibility = View.GONE
                contributionViews[i].visibility = View.GONE
            }
        }

        // The "more" button shows whenever at least one member exists.
        tv_more.visibility = View.VISIBLE
    }

    /**
     * Examples: 999 gives "999", 1234 gives "1.2k", 9999 gives "10.0k", 56789 gives "5.7w", and
     * 123456 gives "12w" because integer division truncates. Negative values are returned as plain
     * digits. String.format uses the default locale, so the decimal separator can differ.
     */
    private fun formatNumber(i: Int): String {
        return if (1000 <= i && 9999 >= i) { //k
            String.format("%.1fk", i * 1f / 1000)
        } else if (10000 <= i && 99999 >= i) { //w
            String.format("%.1fw", i * 1f / 10000)
        } else if (i >= 100000) {
            String.format("%dw", i / 10000)
        } else {
            i.toString()
        }
    }

    /**
     * Makes the avatar visible even if no loader is found; in that case nothing is loaded.
     */
    private fun loadAvatar(s: String?, view: ImageView) {
        view.visibility = View.VISIBLE
        //load avatar
        if (imageLoader == null) {
            imageLoader = AxisCenter.getService(IImageloaderService::class.java)
        }
        imageLoader
            ?.with(context)
            ?.asDrawable()
            ?.load(s)
            ?.placeholder(R.drawable.default_img_avatar_bg)
            ?.into(view)
    }
}
