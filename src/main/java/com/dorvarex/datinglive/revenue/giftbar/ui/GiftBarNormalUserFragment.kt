/*
 * Shows a single gift recipient taken from sendUser. Its avatar is loaded once when the view is
 * created, its name is refreshed on host changes, and the info card button posts a
 * GiftbarUserInfoCardClickEvent on RxBus. getSelectedGiftUsers returns that one recipient, or an
 * empty list when there is none.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvarex.datinglive.commonbusiness.util.NicknameGenderFormatter
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.event.GiftbarUserInfoCardClickEvent
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService

class GiftBarNormalUserFragment : BaseGiftBarFragment() {
    private var userNameView: TextView? = null

    override val layoutId: Int get() {
        return R.layout.fragment_gift_bar_user_icon_normal
    }

    override fun onViewCreated(view: View, context: Context) {
        userNameView = view.findViewById(R.id.gif_bar_iv_send_gif_user_name)
        val imageView = view.findViewById<ImageView>(R.id.gif_bar_iv_send_gif_user_avatar)
        // Loads the avatar as a circular bitmap with a placeholder. If the image loader service is
        // missing, the chain stops and the view is left as it is.
        AxisCenter.getService(IImageloaderService::class.java)?.with(context)?.asBitmap()
                ?.load(sendUser?.toUserAvatar)
                ?.toCircle()
                ?.placeholder(R.drawable.default_img_avatar_bg)
                ?.into(imageView)
        view.findViewById<TextView>(R.id.gif_bar_tv_info_card).setOnClickListener {
            sendUser?.let {
                RxBus.getDefault().post(GiftbarUserInfoCardClickEvent(it))
            }

        }
        super.onViewCreated(view, context)
    }

    override fun onHostUserInfoChanged(host: LiveRoomUserInfo?) {
        updateUserName(host)
    }

    /**
     * Skipped when the fragment is not active. If sendUser is the host, the name gets the gender
     * prefix, with sex defaulting to 2 and name to empty when missing. Otherwise the plain name is
     * shown, and it may be null.
     */
    private fun updateUserName(host: LiveRoomUserInfo?) {
        if (!isFragmentActive()) return
        val name = if (sendUser?.toUid == host?.uid) {
            NicknameGenderFormatter.prefixNicknameByGender(sendUser?.toUserSex
                    ?: 2, sendUser?.toUserName ?: "")
        } else {
            sendUser?.toUserName
        }
        userNameView?.text = name
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getSelectedGiftUsers(): java.util.ArrayList<RealSendGiftUser> {
        // The local copy shadows the property, so the non-null value is what gets converted.
        val sendUser = sendUser?: return ArrayList()
        return arrayListOf(toRealSendGiftUserFromSendUser(sendUser))
    }
}
