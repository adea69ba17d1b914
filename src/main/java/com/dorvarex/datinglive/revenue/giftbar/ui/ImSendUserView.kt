/*
 * Shows the single gift recipient for an IM chat, with name and avatar in the IM text color and
 * the info card hidden.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.revenue.R
import tv.athena.imageloader.api.IImageloaderService

class ImSendUserView: GiftSendUserView() {

    override val layoutId: Int
        get() = R.layout.fragment_gift_bar_user_icon_normal

    override fun onViewCreated(view: View, context: Context) {
        val userInfoService: IUserInfoService? = tv.athena.core.axis.AxisCenter.getService(IUserInfoService::class.java)
        // Without a sendUser, the lookup uses uid 0L. If the service or the user info is missing,
        // the name falls back to sendUser's toUserName.
        val userInfo: UserInfo? = userInfoService?.getUserInfo(sendUser?.toUid ?: 0L)
        val color = ResourcesCompat.getColor(context.resources, R.color.gift_dialog_im_black, null)
        view.findViewById<TextView>(R.id.gif_bar_iv_send_gif_user_name).run {
            text = userInfo?.getNickName2Display() ?: sendUser?.toUserName
            setTextColor(color)
        }
        view.findViewById<TextView>(R.id.gif_bar_tv_send_text).run {
            setTextColor(color)
        }
        view.findViewById<TextView>(R.id.gif_bar_tv_info_card).run {
            setVisibility(View.GONE)
        }
        view.findViewById<ImageView>(R.id.gif_bar_iv_send_gif_user_avatar).let {
            // Loads the avatar as a circular bitmap with a placeholder. If the image loader
            // service is not registered, the ?. chain stops and the view stays as inflated.
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                ?.with(context)
                ?.asBitmap()
                ?.load(sendUser?.toUserAvatar)
                ?.toCircle()
                ?.placeholder(R.drawable.default_img_avatar_bg)
                ?.into(it)
        }
    }
}
