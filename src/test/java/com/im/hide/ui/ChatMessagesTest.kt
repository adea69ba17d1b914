/*
 * Runs the chat screen under Robolectric against a real IM client whose proxy calls are answered
 * from ServiceBackend. reply records a protobuf answer for one proxy function, and sentTexts reads
 * back the P2PChat requests the client sent. signIn initialises the client once per process, then
 * before every test signs in as uid 42, waits for the client to open and clears old requests;
 * signOut closes the client and restores the prior account. Tests put received messages straight
 * into the local chat store and check how the list shows them, and the Microphone shadow makes
 * each recording end with a clip of known length.
 */
package com.im.hide.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.personal.IUserInfoService
import com.google.protobuf.MessageLite
import com.google.protobuf.nano.MessageNano
import com.im.api.IIM
import com.im.hide.R
import com.im.hide.customcontent.CustomTextContent
import com.im.hide.customcontent.GiftMessageContent
import com.im.hide.impl.EmptyChatStoreMessageListener
import com.syroren.im.HMR
import com.syroren.im._internals.proto.Chat
import com.syroren.im._internals.services.upload.YYaliOSS.GetOssTokenResponse
import com.syroren.im.model.chat.Content
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Audio
import com.syroren.im.model.chat.contents.Image
import com.syroren.im.model.chat.contents.Text
import com.dorvarex.datinglive.photopick.PictureTakerActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.syroren.im.model.id.User
import com.syroren.im.service.ChatStoreService
import com.yy.platform.baseservice.YYServiceCore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.IAuthService
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.util.AppContext
import java.io.File
import java.time.Duration

/** In ChatActivity: a voice message recorded and sent, gift and custom messages listed, an empty text not sent, the more menu. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChatMessagesTest.Microphone::class])
class ChatMessagesTest {
    /** The device's microphone: once the recorder stops, its file holds a clip of 1.5 s. */
    @Implements(MediaRecorder::class)
    class Microphone : ShadowMediaRecorder() {
        /**
         * stop is where a real recorder finishes its file, so the clip appears exactly when
         * recording ends.
         */
        @Implementation
        override fun stop() {
            super.stop()
            // 512 bytes give the output path a non-empty file to read and upload.
            File(outputPath).writeBytes(ByteArray(512))
            // Anyone reading this path's duration through MediaMetadataRetriever gets 1500 ms.
            ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "1500")
        }
    }

    /**
     * Service name every proxy answer is recorded under.
     */
    private val im = "svc_china_cim_private_share_proxy"
    /**
     * The account in place before each test, restored by signOut.
     */
    private var account: Account? = null

    private fun waitFor(what: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return what()
    }

    /**
     * Records a successful answer with code 0 whose body is the serialized message; for example,
     * reply("P2PChat", …) answers cim.proto.ProxyService.P2PChat.
     */
    private fun reply(func: String, body: MessageLite) =
        ServiceBackend.record(im, "cim.proto.ProxyService.$func", ServiceBackend.Reply(0, body.toByteArray()))

    /**
     * Every chat send goes through P2PChat whatever its content, so the voice and picture tests
     * use this too.
     */
    private fun sentTexts() = ServiceBackend.requests.filter { it.funcName.endsWith(".P2PChat") }

    @Before
    fun signIn() {
        if (HMR.getState() == HMR.State.Unavailable) { // the start, once a process
            AppPreferences.getInstance().init(RuntimeEnvironment.getApplication())
            ObjectBoxHolder.init(RuntimeEnvironment.getApplication())
            BackendSession.signIn(42L)
            // The service core must be up before the IM service is initialised with the same app
            // id, 7.
            YYServiceCore.initWithGSLB(RuntimeEnvironment.getApplication(), 7L, "", null, null)
            AxisCenter.getService(IIM::class.java)!!.init(RuntimeEnvironment.getApplication(), 7L)
        }
        AppPreferences.getInstance().putBoolean("enable_voice_type_input_switch", true) // the remote switch
        // what sign-in leaves: my account and profile, and the server's profile of the peer
        AppContext.init(RuntimeEnvironment.getApplication())
        // Configures the auth service before the current account is set.
        AxisCenter.getService(IAuthService::class.java)!!.config().setAppId("app").setSmsLength("4").apply()
        account = AuthModelHolder.getCurrentAccount()
        AuthModelHolder.setCurrentAccount(Account.AccountBuilder().withUserId(42L).build())
        AxisCenter.getService(IUserInfoService::class.java)!!.saveUserInfo(UserInfo().apply { uid = 42; nickName = "me" })
        // The profile answer for peer 43.
        BackendSession.reply("dating_user", "getUserSimpleInfo", """{"uid":43,"nickName":"Ann","sex":2}""")
        // Posting a login success is what makes the client open.
        SlyFacade.post(LoginSuccessMessage(42L))
        // Waits up to 5 s for the client to open; the result is not asserted.
        waitFor { HMR.getState() == HMR.State.Opened }
        // Cleared so sentTexts sees only this test's sends.
        ServiceBackend.requests.clear()
    }

    @After
    fun signOut() {
        AuthModelHolder.setCurrentAccount(account!!) // as the other tests left it
        var closed = false
        // Either outcome ends the wait, so a failed close cannot hang the next test.
        HMR.close(object : HMR.Completion {
            override fun onSuccess() { closed = true }
            override fun onFailed(error: com.syroren.im.Error) { closed = true }
        })
        waitFor { closed }
    }

    /** Each test talks to its own peer, so the messages stored by another test don't show. */
    private fun openChat(peer: Long): ChatActivity {
        // KEY_UID names the peer whose chat opens.
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra(ChatActivity.KEY_UID, peer)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
            .also { chat -> assertTrue(waitFor { chat.viewModel.oppositeUserInfo != null }) }
    }

    /**
     * Both times and coordinates are 0; only the action differs between calls.
     */
    private fun touch(view: View, action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    @Test
    fun aVoiceMessageRecordedIsSent() {
        // The upload token the client asks for before putting the clip in storage.
        reply("GetOssToken", GetOssTokenResponse.newBuilder().setAk("ak").setSk("sk").setToken("t").build())
        reply("P2PChat", Chat.P2PChatResponse.getDefaultInstance())
        val chat = openChat(43L)
        val pressToSpeak = chat.findViewById<View>(R.id.btn_press_to_speak)
        touch(pressToSpeak, MotionEvent.ACTION_DOWN)
        // Pressing down shows the recording overlay.
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.im_voice_recorder).visibility)
        Thread.sleep(1100) // a clip under one second is dropped
        // Releasing stops the recorder, and the Microphone shadow writes the 1.5 s clip.
        touch(pressToSpeak, MotionEvent.ACTION_UP)
        // Waits both for the send and for an audio message as the list's last item.
        assertTrue(waitFor { sentTexts().isNotEmpty() && chat.messageListAdapter.getMessages().lastOrNull()?.message?.content is Audio })
        val sent = Chat.P2PChatRequest.parseFrom(sentTexts().last().body)
        // The message goes to the open peer, 43.
        assertEquals(43L, sent.toUid)
        val listed = chat.messageListAdapter.getMessages().last().message
        // The duration, 1500 ms, comes from the metadata the Microphone shadow recorded.
        assertEquals(1500, (listed.content as Audio).duration)
        assertTrue((listed.content as Audio).url.startsWith("http")) // uploaded, no longer the local file
    }

    /**
     * A message to me, 42, sent by 44 with the current time.
     */
    private fun received(content: Content) = Message(User(42), content).apply {
        sender = User(44)
        timestamp = System.currentTimeMillis()
        // The id is the content's class name, so the gift and the custom text below get distinct
        // ids.
        uuid = content.javaClass.simpleName
    }

    @Test
    fun aGiftAndACustomMessageShowInTheList() {
        val chat = openChat(44L)
        val store = HMR.getService(ChatStoreService::class.java)
        val peer = store.getChat(User(44))
        // A gift of prop 7 with a count of 3, sent by 44 to 42.
        store.addOrUpdateMessage(peer, received(GiftMessageContent("""{"propId":7,"usedInfo":[{"propCnt":3}],"uid":44,"recvUid":42}""")), null)
        store.addOrUpdateMessage(peer, received(CustomTextContent("see you at eight")), null)
        // Both added messages must reach the open chat's list.
        assertTrue(waitFor { chat.messageListAdapter.itemCount == 2 })
        val list = chat.findViewById<RecyclerView>(R.id.im_message_list)
        // measure(0, 0) passes unspecified specs; layout then places the rows so holders exist for
        // both positions.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val gift = list.findViewHolderForAdapterPosition(0)!!.itemView
        // A count of 3 is shown as x3.
        assertEquals("x3", gift.findViewById<TextView>(R.id.gift_count).text.toString())
        val text = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("see you at eight", text.findViewById<TextView>(R.id.tv_chatcontent).text.toString())
    }

    @Test
    fun tappingALinkInATextOpensItsPage() {
        val chat = openChat(45L)
        val store = HMR.getService(ChatStoreService::class.java)
        // The sender is changed to 45, since received sends as 44 by default.
        store.addOrUpdateMessage(store.getChat(User(45)), received(Text("https://example.com/walks")).apply { sender = User(45) }, null)
        assertTrue(waitFor { chat.messageListAdapter.itemCount == 1 })
        val list = chat.findViewById<RecyclerView>(R.id.im_message_list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val text = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_chatcontent)
        val x = text.totalPaddingLeft + 4f // on the link's first letters
        val y = text.totalPaddingTop + 4f
        // A down and then an up 50 ms later at the same point form a tap on the link.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        text.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        val page = shadowOf(chat).nextStartedActivity
        // The web page is started with the URL under yyweburl.
        assertEquals("https://example.com/walks", page?.getStringExtra("yyweburl"))
    }

    @Test
    fun anEmptyTextIsNotSent() {
        reply("P2PChat", Chat.P2PChatResponse.getDefaultInstance())
        val chat = openChat(45L)
        val send = chat.findViewById<View>(R.id.im_message_list_send_message_btn)
        // The first click comes while the field is still empty.
        send.performClick()
        chat.findViewById<TextView>(R.id.im_message_list_enter_message_et).text = "hi"
        send.performClick()
        assertTrue(waitFor { chat.messageListAdapter.itemCount == 1 && sentTexts().isNotEmpty() })
        // Only "hi" went out, so the click on the empty field sent nothing.
        assertEquals(listOf("hi"), sentTexts().map { Chat.P2PChatRequest.parseFrom(it.body).content.toStringUtf8() })
    }

    @Test
    fun theMoreMenuDeletesTheFriend() {
        BackendSession.reply("dating_user", "getUserSimpleInfo", """{"uid":47,"nickName":"Bo"}""")
        // The relation answer marks 47 with 1.
        BackendSession.reply("dating_user_relation", "friendRelation", """{"relations":{"47":1}}""")
        BackendSession.reply("dating_user_relation", "delFriends", "true")
        val chat = openChat(47L)
        // The menu popup exists only once the relation has loaded.
        assertTrue(waitFor { chat.popup != null })
        chat.findViewById<View>(R.id.im_message_list_btn_more).performClick()
        val menu = chat.popup!!.popup
        assertTrue(menu.isShowing)
        val items = menu.contentView.findViewById<ListView>(R.id.qs_single_menu)
        assertEquals(chat.getString(R.string.im_message_list_popup_menu_delete_friend), items.adapter.getItem(0))
        // The first item deletes the friend, and a confirm dialog opens.
        items.performItemClick(null, 0, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // After the delete, the friend status becomes 4.
        assertTrue(waitFor { chat.viewModel.friendStatusLiveData.value == 4 })
        val sent = ServiceBackend.requests.last { it.funcName == "delFriends" }.body
        // The delete body is a ConfigMap whose label holds the JSON naming 47.
        assertEquals("""{"lId":47}""", MessageNano.mergeFrom(CommonPbConfig.ConfigMap(), sent).label)
    }

    @Test
    fun theInputMoreMenuSendsAPictureFromTheAlbum() {
        AppPreferences.getInstance().putBoolean("enable_image_type_input_switch", true) // the remote switch
        reply("GetOssToken", GetOssTokenResponse.newBuilder().setAk("ak").setSk("sk").setToken("t").build())
        reply("P2PChat", Chat.P2PChatResponse.getDefaultInstance())
        val chat = openChat(48L)
        chat.findViewById<View>(R.id.btn_more).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the grid shows once the keyboard is down
        val grid = chat.findViewById<GridView>(R.id.extend_menu)
        assertEquals(View.VISIBLE, grid.visibility)
        // getView builds each cell directly, so the labels can be read without laying out the
        // grid.
        val items = (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid) }
        assertEquals(listOf("相册", "拍摄", "表白", "邀请相亲"), items.map { it.findViewById<TextView>(R.id.text).text.toString() })
        // The first cell, the album, starts the picture picker for a result.
        items[0].performClick()
        val pick = shadowOf(chat).nextStartedActivityForResult
        assertEquals(PictureTakerActivity::class.java.name, pick.intent.component!!.className)
        // An 8x8 PNG in the cache dir is given back as the picker's result, its path listed under
        // portrait_clip_key.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "album.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("portrait_clip_key", arrayOf(photo.path)))
        assertTrue(waitFor { sentTexts().isNotEmpty() })
        // The last message listed is the picture.
        assertTrue(chat.messageListAdapter.getMessages().last().message.content is Image)
        // Switched back off, since AppPreferences keeps values across the tests of one process.
        AppPreferences.getInstance().putBoolean("enable_image_type_input_switch", false)
    }

    @Test
    fun pullingDownShowsOlderMessages() {
        val store = HMR.getService(ChatStoreService::class.java)
        var peer: com.syroren.im.model.Chat? = null
        // peer is set only on success; on failure it stays null and the wait below fails.
        store.createChat(User(49), object : HMR.CompletionArg<com.syroren.im.model.Chat> {
            override fun onSuccess(chat: com.syroren.im.model.Chat?) { peer = chat }
            override fun onFailed(error: com.syroren.im.Error?) {}
        })
        assertTrue(waitFor { peer != null })
        var stored = 0 // the store has told of each message stored, before the chat opens
        val storing = object : EmptyChatStoreMessageListener {
            override fun afterAddingMessage(chat: com.syroren.im.model.Chat?, message: Message?) { stored++ }
        }
        store.addMessageListener(peer!!, storing)
        // Timestamps start 100 s back and are one second apart, from start+1000 for text 1 to
        // start+17000 for text 17, so text 1 is the oldest.
        val start = System.currentTimeMillis() - 100_000
        for (i in 1..17) store.addOrUpdateMessage(peer!!, Message(User(42), Text("text $i")).apply {
            sender = User(49); timestamp = start + i * 1000; uuid = "older$i"
        }, null)
        // The listener is removed once all 17 are stored, so it stops counting before the chat
        // opens.
        assertTrue(waitFor { stored == 17 })
        store.removeMessageListener(peer!!, storing)
        val chat = openChat(49L)
        // Fifteen of seventeen: texts 3 to 17.
        assertTrue(waitFor { chat.messageListAdapter.itemCount == 15 }) // the latest page
        chat.findViewById<SmartRefreshLayout>(R.id.im_message_refresh).autoRefresh()
        // The pull loads the two older messages left, texts 1 and 2.
        assertTrue(waitFor { chat.messageListAdapter.itemCount == 17 })
        // The oldest message comes first in the list.
        assertEquals("text 1", (chat.messageListAdapter.getMessages().first().message.content as Text).text)
    }
}
