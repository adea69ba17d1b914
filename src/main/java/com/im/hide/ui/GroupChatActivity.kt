package com.im.hide.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tv.athena.auth.api.AuthModelHolder
import com.im.hide.R
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.im.hide.adapter.GroupMessageListAdapter
import com.im.hide.event.GroupMessageListAvatarClickEvent
import com.im.hide.group.ui.GroupChatInfoActivity
import com.im.hide.helper.MessageSpacingDecoration
import com.im.hide.ui.voicerecorder.ChatInputMenu
import com.im.hide.viewmodel.GroupChatViewModel
import com.im.hide.widget.MemberUserInfoPopupDialog
import com.im.hide.widget.VoiceRecorderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.disposables.Disposable

/**
 * The group chat screen of one group.
 */
class GroupChatActivity : AppCompatActivity() {

    val viewModel by lazy { ViewModelProviders.of(this).get(GroupChatViewModel::class.java) }

    val messageListAdapter = GroupMessageListAdapter()

    private var avatarClicks: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat)
        val groupId = intent.getLongExtra(KEY_GROUP_ID, 0L)
        val title = findViewById<TextView>(R.id.im_chat_title)
        title.text = groupId.toString()
        viewModel.groupInfoLiveData.observe(this, androidx.lifecycle.Observer { title.text = it.groupName })
        val list = findViewById<RecyclerView>(R.id.im_message_list)
        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(MessageSpacingDecoration())
        list.adapter = messageListAdapter
        val refresh = findViewById<SmartRefreshLayout>(R.id.im_message_refresh)
        viewModel.messageListLiveData.observe(this, Observer {
            val older = messageListAdapter.itemCount > 0
            messageListAdapter.batchInsert(it)
            list.scrollToPosition(if (older) 0 else messageListAdapter.itemCount - 1)
        })
        // Pulling down at the top of the list loads the page before the oldest message shown.
        refresh.setOnRefreshListener {
            viewModel.loadMore()
            it.finishRefresh()
        }
        viewModel.newMessageLiveData.observe(this, Observer {
            messageListAdapter.batchInsert(listOf(it))
            list.scrollToPosition(messageListAdapter.itemCount - 1)
        })
        viewModel.loadGroupChat(groupId)
        // The group's info screen; its owner sees it as owner (0), everyone else as a member (100).
        findViewById<View>(R.id.im_message_list_btn_more).setOnClickListener {
            val owner = viewModel.groupInfoLiveData.value?.groupOwnerUid == AuthModelHolder.getUid()
            GroupChatInfoActivity.start(this, groupId, if (owner) 0 else 100)
        }
        // A tap on a sender's avatar shows that member's card.
        avatarClicks = RxBus.getDefault().toObservable(GroupMessageListAvatarClickEvent::class.java)
            .subscribe { e -> e.uid?.let { MemberUserInfoPopupDialog.show(supportFragmentManager, it, groupId = groupId) } }
        val recorder = findViewById<VoiceRecorderView>(R.id.im_voice_recorder)
        recorder.callback = { voiceFilePath, _ -> viewModel.sendAudio(voiceFilePath) }
        findViewById<ChatInputMenu>(R.id.im_chat_input_menu).apply {
            showPrimaryMenu(false)
            setChatInputMenuListener(object : ChatInputMenu.ChatInputMenuListener {
                override fun onTyping(charSequence: CharSequence, before: Int, after: Int, count: Int) {}
                override fun onSendMessage(content: String) = viewModel.sendText(content)
                override fun onPressToSpeakBtnTouch(v: View, event: MotionEvent) = recorder.handleTouch(v, event)
            })
            // Pictures and camera, when the remote switch allows images, as in the one-to-one chat.
            if (AppPreferences.getInstance().getBoolean("enable_image_type_input_switch", false)) {
                addExtendMenuItem(R.string.im_message_list_take_pic, R.drawable.im_message_list_choose_pic_icon, 1) { _, _ ->
                    ChatPhotos.pick(this@GroupChatActivity, false)
                }
                addExtendMenuItem(R.string.im_message_list_camera, R.drawable.im_message_list_camera_icon, 3) { _, _ ->
                    ChatPhotos.pick(this@GroupChatActivity, true)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ChatPhotos.picked(requestCode, resultCode, data)?.let { viewModel.sendImage(it) }
    }

    override fun onDestroy() {
        messageListAdapter.unregisterListeners()
        avatarClicks?.dispose()
        super.onDestroy()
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
