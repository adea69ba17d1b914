package com.im.hide.group.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.im.hide.R

/**
 * Hosts the group's info screen; the extras (group id, the viewer's user type) are the fragment's
 * arguments.
 */
class GroupChatInfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_fragment_host)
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
