/*
 * Static entry points that open a user's profile, a member-info dialog, a chat screen or the guard
 * rank screen. Each method except openChat returns quietly when its context or uid is null;
 * openChat passes uid on as is. Profile and chat go through AxisCenter, and the safe calls mean
 * nothing opens when the service is not found.
 */
package com.im.hide.single

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.commonbusiness.view.InformationDialogFragment
import com.dorvarex.datinglive.framework.util.DeviceCheckUtils
import com.dorvarex.datinglive.personal.IPersonalService
import com.im.api.IIMUI
import com.im.hide.single.ui.activity.GuardRankActivity

class SingleNavigator {

    companion object {

        private val TAG = SingleNavigator::class.java.simpleName

        fun openProfile(context: Context?, uid: Long?, source: String?){
            context ?: return
            uid ?: return

            tv.athena.core.axis.AxisCenter.getService(IPersonalService::class.java)?.goProfileActivity(context, uid)

        }

        fun openMemberInfo(context: Context?, uid: Long?) {
            context ?: return
            uid ?: return

            // Only a FragmentActivity supplies the supportFragmentManager the dialog needs, so any
            // other context opens nothing.
            if (context is FragmentActivity) {
                if (DeviceCheckUtils.shouldThrottle()) return
                InformationDialogFragment.newInstance(uid).show(context.supportFragmentManager, "gotoMemberInfo")
            }
        }

        fun openChat(context: Context, uid: Long?, nickName: String?,
                     avatarUrl: String?, sex: Int) {
            // Every step of the builder chain is null-safe, so a missing IIMUI service or builder
            // ends the chain without error.
            tv.athena.core.axis.AxisCenter.getService(IIMUI::class.java)
                    ?.applyChatActivityBuilder(context, uid)
                    ?.setNickName(nickName)
                    ?.setAvatarUrl(avatarUrl)
                    ?.setSex(sex)
                    ?.startChatActivity()
        }

        fun openGuardRank(context: Context?, uid: Long?, onlyReceiver: Boolean) {
            context ?: return
            uid ?: return
            GuardRankActivity.open(context, uid, onlyReceiver)
        }
    }
}
