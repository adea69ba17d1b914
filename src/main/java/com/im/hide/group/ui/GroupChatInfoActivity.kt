package com.im.hide.group.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.im.hide.R

/**
 * Hosts the group's info screen; the extras (group id, the viewer's user type) are the fragment's
 * arguments. Its edit, member and invite screens are added over it in the same container, and back
 * goes to the topmost first.
 */
class GroupChatInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_group_info)
        // Only on first creation: after a restore the fragment manager brings the fragment back
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // -1 stands in for a missing group id or user type.
            val fragment = GroupChatInfoFragment.newInstance(intent.getLongExtra(KEY_GROUP_ID, -1L),
                intent.getIntExtra(KEY_USER_TYPE, -1))
            supportFragmentManager.beginTransaction()
                .add(R.id.im_group_info_container, fragment, "GroupChatInfoFragment").commit()
        }
    }

    companion object {
        const val KEY_GROUP_ID = "groupId"
        const val KEY_USER_TYPE = "userType"

        @JvmStatic
        fun start(activity: Activity, groupId: Long, userType: Int) {
            activity.startActivity(Intent(activity, GroupChatInfoActivity::class.java)
                .putExtra(KEY_GROUP_ID, groupId).putExtra(KEY_USER_TYPE, userType))
        }
    }
}
