/*
 * show packs the uid and role into the arguments. The card is inflated from dialog_user_card, and
 * the uid is shown at once. The nickname is filled in later by the user info service, from its
 * cache first and then from the remote result.
 */
package com.galbeto.live.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.OnValueListener
import tv.athena.core.axis.AxisCenter

/**
 * Card of one room user: nickname and uid, loaded from the user info service.
 */
class UserCardDialog : DialogFragment() {
    companion object {
        private const val KEY_UID = "KEY_UID"
        private const val KEY_ROLE = "KEY_ROLE"

        fun show(fragmentManager: FragmentManager, uid: Long, role: RoleType?) {
            UserCardDialog().apply {
                arguments = Bundle().apply {
                    putLong(KEY_UID, uid)
                    // putSerializable stores the role as given, and a null role is allowed.
                    putSerializable(KEY_ROLE, role)
                }
            }.show(fragmentManager, "UserCardDialog")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_user_card, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give uid 0, which is still shown and looked up.
        val uid = arguments?.getLong(KEY_UID) ?: 0L
        view.findViewById<TextView>(R.id.user_card_uid).text = uid.toString()
        // Without the service, only the uid is shown.
        AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(uid, object : OnValueListener<UserInfo> {
            override fun onCache(cacheInfo: UserInfo?) {
                // A cached value goes through the same path as the remote one, so the remote
                // nickname overwrites it when it arrives.
                cacheInfo?.let { onRemote(it) }
            }

            override fun onRemote(userInfo: UserInfo) {
                // The isAdded check skips a result that arrives after the dialog has been removed;
                // the captured view is the one from this onViewCreated.
                if (isAdded) view.findViewById<TextView>(R.id.user_card_nickname).text = userInfo.nickName
            }
        })
    }
}
