package com.im.hide.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.im.hide.R
import com.im.hide.adapter.MessageListAdapter
import com.im.hide.helper.MessageSpacingDecoration
import com.im.hide.model.ChatMessage
import com.im.hide.ui.voicerecorder.ChatInputMenu
import com.im.hide.viewmodel.ChatActivityViewModel
import com.im.hide.widget.VoiceRecorderView

/**
 * The one-to-one chat screen, opened through [ChatActivityBuilder] with the peer's uid and what is
 * known of the peer.
 */
class ChatActivity : AppCompatActivity() {

    var uid: Long = 0L
        private set

    val viewModel by lazy { ViewModelProviders.of(this).get(ChatActivityViewModel::class.java) }

    val messageListAdapter = MessageListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat)
        uid = intent.getLongExtra(KEY_UID, 0L)
        findViewById<TextView>(R.id.im_chat_title).text =
            intent.getStringExtra(KEY_NICK_NAME) ?: uid.toString()
        val list = findViewById<RecyclerView>(R.id.im_message_list)
        list.layoutManager = MessageListLayoutManager(this, this)
        list.addItemDecoration(MessageSpacingDecoration())
        list.adapter = messageListAdapter
        val showMessages = Observer<List<ChatMessage>> { messages ->
            messages.forEach { messageListAdapter.addMessage(it) }
            list.scrollToPosition(messageListAdapter.itemCount - 1)
        }
        viewModel.messageListLiveData.observe(this, showMessages)
        viewModel.newMessageLiveData.observe(this, Observer { showMessages.onChanged(listOf(it)) })
        viewModel.init(uid)
        val recorder = findViewById<VoiceRecorderView>(R.id.im_voice_recorder)
        recorder.callback = { voiceFilePath, _ -> viewModel.sendVoice(voiceFilePath) }
        findViewById<ChatInputMenu>(R.id.im_chat_input_menu).apply {
            showPrimaryMenu(false)
            setChatInputMenuListener(object : ChatInputMenu.ChatInputMenuListener {
                override fun onTyping(charSequence: CharSequence, before: Int, after: Int, count: Int) {}
                override fun onSendMessage(content: String) = viewModel.sendText(content)
                override fun onPressToSpeakBtnTouch(v: View, event: MotionEvent) = recorder.handleTouch(v, event)
            })
        }
    }

    override fun onDestroy() {
        messageListAdapter.removeStateListeners()
        super.onDestroy()
    }

    class ChatActivityBuilder(private val context: Context, private val uid: Long) {
        private val intent = Intent(context, ChatActivity::class.java).putExtra(KEY_UID, uid)

        fun setNickName(nickName: String?) = apply { intent.putExtra(KEY_NICK_NAME, nickName) }
        fun setTitle(title: String?) = setNickName(title)
        fun setAvatarUrl(avatarUrl: String?) = apply { intent.putExtra(KEY_AVATAR_URL, avatarUrl) }
        fun setAvatar(avatar: String?) = setAvatarUrl(avatar)
        fun setSex(sex: Int?) = apply { sex?.let { intent.putExtra(KEY_SEX, it) } }
        fun setUserType(userType: Int) = apply { intent.putExtra(KEY_USER_TYPE, userType) }
        fun setIdentifiable(identifiable: Boolean) = apply { intent.putExtra(KEY_IDENTIFIABLE, identifiable) }
        fun setFromPersonalPage(fromPersonalPage: Boolean) =
            apply { intent.putExtra(KEY_FROM_PERSONAL_PAGE, fromPersonalPage) }

        fun startChatActivity() {
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun start() = startChatActivity()

        fun startChatReorderToFront() {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startChatActivity()
        }
    }

    companion object {
        const val KEY_UID = "uid"
        const val KEY_NICK_NAME = "nickName"
        const val KEY_AVATAR_URL = "avatarUrl"
        const val KEY_SEX = "sex"
        const val KEY_USER_TYPE = "userType"
        const val KEY_IDENTIFIABLE = "identifiable"
        const val KEY_FROM_PERSONAL_PAGE = "isFromPersonalPage"
    }
}
