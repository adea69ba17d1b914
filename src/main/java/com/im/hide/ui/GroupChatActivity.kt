package com.im.hide.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import tv.athena.auth.api.AuthModelHolder
import com.im.hide.R
import com.im.hide.group.ui.GroupChatInfoActivity
import com.im.hide.viewmodel.GroupChatViewModel

/**
 * The group chat screen of one group.
 */
class GroupChatActivity : AppCompatActivity() {

    val viewModel by lazy { ViewModelProviders.of(this).get(GroupChatViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat)
        val groupId = intent.getLongExtra(KEY_GROUP_ID, 0L)
        val title = findViewById<TextView>(R.id.im_chat_title)
        title.text = groupId.toString()
        viewModel.groupInfoLiveData.observe(this, androidx.lifecycle.Observer { title.text = it.groupName })
        viewModel.loadGroupChat(groupId)
        // The group's info screen; its owner sees it as owner (0), everyone else as a member (100).
        findViewById<View>(R.id.im_message_list_btn_more).setOnClickListener {
            val owner = viewModel.groupInfoLiveData.value?.groupOwnerUid == AuthModelHolder.getUid()
            GroupChatInfoActivity.start(this, groupId, if (owner) 0 else 100)
        }
        val input = findViewById<EditText>(R.id.im_message_list_enter_message_et)
        findViewById<View>(R.id.im_message_list_send_message_btn).setOnClickListener {
            viewModel.sendText(input.text.toString())
            input.setText("")
        }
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
