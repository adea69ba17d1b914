package com.im.hide.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.im.hide.R
import com.im.hide.viewmodel.ChatActivityViewModel

/**
 * The one-to-one chat screen, opened through [ChatActivityBuilder] with the peer's uid and what is
 * known of the peer.
 */
class ChatActivity : AppCompatActivity() {

    var uid: Long = 0L
        private set

    val viewModel by lazy { ViewModelProviders.of(this).get(ChatActivityViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat)
        uid = intent.getLongExtra(KEY_UID, 0L)
        findViewById<TextView>(R.id.im_chat_title).text =
            intent.getStringExtra(KEY_NICK_NAME) ?: uid.toString()
        viewModel.init(uid)
        val input = findViewById<EditText>(R.id.im_message_list_enter_message_et)
        findViewById<View>(R.id.im_message_list_send_message_btn).setOnClickListener {
            viewModel.sendText(input.text.toString())
            input.setText("")
        }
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
