/*
 * Shows a one-to-one chat. The peer's uid and name come from the launching intent, and the list,
 * pull-to-refresh, voice recorder and input menu are wired to ChatActivityViewModel. The view
 * model's LiveData streams drive the screen: message pages are prepended or appended in
 * MessageListAdapter, single new messages are appended, user info sets the title and extend-menu
 * items, and friend status shows or hides the rose banner. An RxBus subscription opens group
 * chats, and onDestroy disposes it and clears the adapter's state listeners.
 */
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
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.ReportDTO
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.widget.SingleMenuPopup
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.reven.GiftApi
import com.google.gson.Gson
import com.im.api.IImGroup
import com.im.hide.R
import com.im.hide.adapter.MessageListAdapter
import com.im.hide.event.LaunchGroupChatActivityEvent
import com.im.hide.helper.MessageSpacingDecoration
import com.im.hide.model.ChatMessage
import com.im.hide.model.FriendStatus
import com.im.hide.ui.voicerecorder.ChatInputMenu
import com.im.hide.viewmodel.ChatActivityViewModel
import com.im.hide.widget.VoiceRecorderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import tv.athena.core.axis.AxisCenter

/**
 * The one-to-one chat screen, opened through [ChatActivityBuilder] with the peer's uid and what is
 * known of the peer.
 */
class ChatActivity : AppCompatActivity() {

    /**
     * The peer's uid, 0 when the intent carries none; it is set once in onCreate.
     */
    var uid: Long = 0L
        private set

    /**
     * Lazy, so the lookup happens on first use in onCreate rather than at construction.
     * ViewModelProviders hands back the same instance across configuration changes.
     */
    val viewModel by lazy { ViewModelProviders.of(this).get(ChatActivityViewModel::class.java) }

    val messageListAdapter = MessageListAdapter()

    /** The more menu, rebuilt by [PopupMenuObserver] each time its entries change. */
    var popup: SingleMenuPopup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat)
        uid = intent.getLongExtra(KEY_UID, 0L)
        val title = findViewById<TextView>(R.id.im_chat_title)
        // Until user info arrives, the title shows the passed nickname, or else the uid as text,
        // for example "10086".
        title.text = intent.getStringExtra(KEY_NICK_NAME) ?: uid.toString()
        val list = findViewById<RecyclerView>(R.id.im_message_list)
        list.layoutManager = MessageListLayoutManager(this, this)
        list.addItemDecoration(MessageSpacingDecoration())
        list.adapter = messageListAdapter
        // Appends every message and scrolls to the last row. It is also the fallback for pages
        // that cannot be prepended.
        val showMessages = Observer<List<ChatMessage>> { messages ->
            messages.forEach { messageListAdapter.addMessage(it) }
            list.scrollToPosition(messageListAdapter.itemCount - 1)
        }
        // A page of messages older than the oldest shown goes above them.
        val showPage = Observer<List<ChatMessage>> { page ->
            val shown = messageListAdapter.getMessages()
            // With nothing shown there is no oldest timestamp, so the first page is simply
            // appended.
            val first = shown.firstOrNull()?.message?.timestamp ?: return@Observer showMessages.onChanged(page)
            // Keeps only messages strictly older than the oldest shown that are not already
            // present by uuid. For example, with the oldest shown at t=500, a page of 400, 500 and
            // 600 keeps only 400.
            val older = page.filter { m -> m.message.timestamp < first && shown.none { it.message.uuid == m.message.uuid } }
            // When nothing qualifies, the whole page goes through the append path instead.
            if (older.isEmpty()) return@Observer showMessages.onChanged(page)
            // Inserts into the adapter's own mutable list in page order, then notifies positions 0
            // to older.size - 1 so only those rows are bound.
            shown.addAll(0, older)
            messageListAdapter.notifyItemRangeInserted(0, older.size)
        }
        // Pulling down at the top of the list loads the page before the oldest message shown.
        findViewById<SmartRefreshLayout>(R.id.im_message_refresh).setOnRefreshListener { refresh ->
            messageListAdapter.getMessages().firstOrNull()?.let { viewModel.openChatMessage(it) }
            // The spinner ends at once, because the page arrives later through
            // messageListLiveData.
            refresh.finishRefresh()
        }
        // Every list emission goes through showPage, so a load with nothing shown appends and
        // later loads prepend.
        viewModel.messageListLiveData.observe(this, showPage)
        // A single new message always appends and scrolls to the bottom.
        viewModel.newMessageLiveData.observe(this, Observer { showMessages.onChanged(listOf(it)) })
        viewModel.menuLabelsLiveData.observe(this, PopupMenuObserver(this))
        // The banner offers a rose to add as friend while neither side is friend nor applying.
        val roseBanner = findViewById<View>(R.id.im_message_list_second_top_bar)
        roseBanner.setOnClickListener(GiftClickListener(this))
        viewModel.friendStatusLiveData.observe(this, Observer {
            // Only NONE shows the banner; every other status hides it.
            roseBanner.visibility = if (it == FriendStatus.NONE) View.VISIBLE else View.GONE
        })
        // LiveData also gives its latest value to observers added after this call, so the
        // user-info observer below still receives it.
        viewModel.init(uid)
        val recorder = findViewById<VoiceRecorderView>(R.id.im_voice_recorder)
        // The recorder's second argument is ignored; only the file path is sent.
        recorder.callback = { voiceFilePath, _ -> viewModel.sendVoice(voiceFilePath) }
        val inputMenu = findViewById<ChatInputMenu>(R.id.im_chat_input_menu).apply {
            showPrimaryMenu(false)
            setChatInputMenuListener(object : ChatInputMenu.ChatInputMenuListener {
                // Typing events are ignored.
                override fun onTyping(charSequence: CharSequence, before: Int, after: Int, count: Int) {}
                override fun onSendMessage(content: String) = viewModel.sendText(content)
                // Press-to-speak touches go straight to the recorder view.
                override fun onPressToSpeakBtnTouch(v: View, event: MotionEvent) = recorder.handleTouch(v, event)
            })
        }
        // Once both users are known: the title shows the peer's name, and the more menu gets the
        // items the two users may use.
        viewModel.userInfoLiveData.observe(this, Observer { (_, peer) ->
            if (!peer.nickName.isNullOrEmpty()) title.text = peer.nickName
            // A system chat gets no extend-menu items, but its title is still updated above.
            if (viewModel.isSystemChat(uid)) return@Observer
            // Each entry is a triple of label, icon and type, added as one extend-menu item.
            viewModel.buildInputMenuList().forEach { (label, icon, type) ->
                inputMenu.addExtendMenuItem(label, icon, type) { itemId, _ -> onInputMenuItem(itemId) }
            }
        })
        // Accepting a group invite in this chat opens that group's chat.
        groupLaunches = RxBus.getDefault().toObservable(LaunchGroupChatActivityEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { AxisCenter.getService(IImGroup::class.java)?.goGroupChatActivity(this, it.groupId) }
    }

    /**
     * Held only so onDestroy can dispose the group-chat subscription; it is null until onCreate
     * assigns it.
     */
    private var groupLaunches: Disposable? = null

    /** The more menu's items, by the type [ChatActivityViewModel.buildInputMenuList] gives them. */
    private fun onInputMenuItem(itemId: Int) {
        // Ids 1 and 3 both pick photos and differ only in the flag passed to ChatPhotos.pick; any
        // other id does nothing.
        when (itemId) {
            1 -> ChatPhotos.pick(this, false)
            3 -> ChatPhotos.pick(this, true)
            // The block gets a user with uid, nickname, avatar and sex, which are copied into a
            // BaseSendUser for the gift dialog. Nothing opens when GiftApi has no service
            // registered.
            5 -> viewModel.sendGift {
                AxisCenter.getService(GiftApi::class.java)?.showGiftDialogIm(supportFragmentManager,
                    BaseSendUser(it.uid, it.nickName, it.avatar, it.sex, false))
            }
            // The popup gets the raw message of every row shown, oldest first.
            7 -> viewModel.openPopupMenu(this, messageListAdapter.getMessages().map { it.message })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to ChatPhotos.picked, and only a non-null value from it is sent as an
        // image.
        ChatPhotos.picked(requestCode, resultCode, data)?.let { viewModel.sendImage(it) }
    }

    fun showMoreMenu() {
        // Does nothing until PopupMenuObserver has built a popup.
        popup?.show()
    }

    fun showConfirmDeleteFriendDialog() {
        // Confirm calls deleteFriend; the other outcome goes to DeleteFriendDialogCallback.
        CommonBusinessDialogUtil.createCommonDialog(this, CommonBusinessDialogUtil.DialogType.TitleAndSubtitle,
            getString(R.string.qf_delete_friend), getString(R.string.cancel), getString(R.string.confirm),
            getString(R.string.qf_delete_friend_content), callback = { viewModel.deleteFriend() },
            callback1 = DeleteFriendDialogCallback).show()
    }

    /** Confirm is option 1 of the report; cancel and dismissing are options 2 and 3. */
    fun showConfirmBlackFriendDialog() {
        CommonBusinessDialogUtil.createCommonDialog(this, CommonBusinessDialogUtil.DialogType.TitleAndSubtitle,
            getString(R.string.im_black_friend_title), getString(R.string.cancel), getString(R.string.confirm),
            getString(R.string.im_black_friend_desc), callback = {
                viewModel.moveToBlackList()
                HiidoEventReporter.reportIntF(1)
            }, callback1 = BlackFriendReportOption2, callback2 = BlackFriendReportOption3).show()
    }

    /** Fetches the report reasons, lets the user pick one, then reports [targetUid] with it. */
    fun reportUser(targetUid: Long) {
        // Runs when the reason list arrives: it shows a picker, then sends the report. A failed
        // load shows nothing.
        val options = object : IMessageCallback3<Map<String, SelectItemLimit>> {
            override fun onMessageSuccess(result: Map<String, SelectItemLimit>?, code: Int, message: String) {
                // Only the entry under REPORT_ITEM_KEY is used; a null result or a missing key
                // shows no dialog.
                result?.get(REPORT_ITEM_KEY)?.let { limit ->
                    CommonBusinessDialogUtil.showSelectDialog(this@ChatActivity, limit.selectItems) {
                        // ReportDTO carries targetUid, the text "im" and the chosen item's id,
                        // sent as JSON.
                        ServiceMessenger.sendMessage("dating_user", "report", Gson().toJson(ReportDTO(targetUid, "im", it.id)),
                            BooleanResultCallback(ReportResultCallback(), "dating_user", "report"))
                    }
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {}
        }
        // The request body is a JSON array holding the one key, ["Report_imIllegalType"].
        ServiceMessenger.sendMessage("dating_user", "getItemLimits", Gson().toJson(listOf(REPORT_ITEM_KEY)),
            MapResultCallback(options, "dating_user", "getItemLimits"))
    }

    override fun onDestroy() {
        // Disposing here keeps later group-chat events from reaching this destroyed screen.
        groupLaunches?.dispose()
        messageListAdapter.removeStateListeners()
        super.onDestroy()
    }

    /**
     * Every setter writes an extra and returns the builder so calls chain; the uid is fixed at
     * construction.
     */
    class ChatActivityBuilder(private val context: Context, private val uid: Long) {
        private val intent = Intent(context, ChatActivity::class.java).putExtra(KEY_UID, uid)

        fun setNickName(nickName: String?) = apply { intent.putExtra(KEY_NICK_NAME, nickName) }
        /**
         * setTitle and setAvatar are aliases that write the same extras as setNickName and
         * setAvatarUrl.
         */
        fun setTitle(title: String?) = setNickName(title)
        fun setAvatarUrl(avatarUrl: String?) = apply { intent.putExtra(KEY_AVATAR_URL, avatarUrl) }
        fun setAvatar(avatar: String?) = setAvatarUrl(avatar)
        /**
         * A null sex leaves the extra out, so a reader's default value applies.
         */
        fun setSex(sex: Int?) = apply { sex?.let { intent.putExtra(KEY_SEX, it) } }
        fun setUserType(userType: Int) = apply { intent.putExtra(KEY_USER_TYPE, userType) }
        fun setIdentifiable(identifiable: Boolean) = apply { intent.putExtra(KEY_IDENTIFIABLE, identifiable) }
        fun setFromPersonalPage(fromPersonalPage: Boolean) =
            apply { intent.putExtra(KEY_FROM_PERSONAL_PAGE, fromPersonalPage) }

        fun startChatActivity() {
            // Starting from a non-Activity context, such as the application context, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun start() = startChatActivity()

        fun startChatReorderToFront() {
            // This flag brings an existing chat screen in the task to the front instead of
            // stacking a new one. The flag stays on this builder's intent for any later start.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startChatActivity()
        }
    }

    companion object {
        /**
         * The key of the report-reason list, both in the getItemLimits request and in the map it
         * returns.
         */
        private const val REPORT_ITEM_KEY = "Report_imIllegalType"
        const val KEY_UID = "uid"
        const val KEY_NICK_NAME = "nickName"
        const val KEY_AVATAR_URL = "avatarUrl"
        const val KEY_SEX = "sex"
        const val KEY_USER_TYPE = "userType"
        const val KEY_IDENTIFIABLE = "identifiable"
        const val KEY_FROM_PERSONAL_PAGE = "isFromPersonalPage"
    }
}
