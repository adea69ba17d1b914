/*
 * Initializes AppConfig2 and AppPreferences the way app start does, then launches a chat for uid
 * 42 (nickname Ann, sex 2) from a host activity through ChatLaunchParams. It reads the intent
 * Robolectric recorded and checks its target class, its sex extra and its reorder-to-front flag.
 * It then builds ChatActivity from that intent and checks that the activity's uid and title come
 * from the launch.
 */
package com.im.hide.ui

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.im.api.launch.ChatLaunchParams
import com.im.hide.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A chat launch goes through the IChatActivity service and opens ChatActivity for that user. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    @Test
    fun launchOpensTheChatWithThePeer() {
        AppConfig2.init(RuntimeEnvironment.getApplication()) // as the start does
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication())
        // A real, set-up activity is the launch source, so its shadow records the intent that
        // startChatReorderToFront starts.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ChatLaunchParams(host, 42L).setNickName("Ann").setSex(2).startChatReorderToFront()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)
        // The extra defaults to 0 when it is missing, so reading 2 proves setSex(2) reached the
        // intent.
        assertEquals(2, intent.getIntExtra(ChatActivity.KEY_SEX, 0))
        // Masking with the flag checks only the reorder-to-front bit, so the intent may carry
        // other flags too.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // Building from the recorded intent makes ChatActivity read the same extras that the
        // launch put there.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        assertEquals(42L, chat.uid)
        assertEquals("Ann", chat.findViewById<TextView>(R.id.im_chat_title).text.toString())
    }
}
