package com.im.hide.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.im.hide.R

/**
 * The group chat screen of one group.
 */
class GroupChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat)
        findViewById<TextView>(R.id.im_chat_title).text = intent.getLongExtra(KEY_GROUP_ID, 0L).toString()
    }

    companion object {
        const val KEY_GROUP_ID = "groupId"

        @JvmStatic
        fun start(context: Context, groupId: Long) {
            val intent = Intent(context, GroupChatActivity::class.java).putExtra(KEY_GROUP_ID, groupId)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, groupId: Long) = start(context, groupId)
    }
}
