/*
 * Runs a one-to-one chat screen. init picks a user chat or the system chat (target 100001L),
 * resolves the Chat through ChatRepository, clears its unread count, registers this object as the
 * ChatStoreService message listener and publishes the self/opposite UserInfo pair. For user chats
 * that pair then starts the block, friend and online-status queries and the first page load.
 * Incoming messages reach afterAddingMessage, which feeds newMessageLiveData and adjusts friend
 * state. Every Rx subscription goes into one CompositeDisposable, and onCleared unregisters the
 * listener and disposes them.
 */
package com.im.hide.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.BooleanResult
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserOnlineState
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.BasicConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.syroren.im.HMR
import com.syroren.im.model.Chat
import com.syroren.im.model.chat.AppContent
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Audio
import com.syroren.im.model.chat.contents.Image
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.model.id.User
import com.syroren.im.service.BlacklistService
import com.syroren.im.service.ChatService
import com.syroren.im.service.ChatStoreService
import com.im.api.IIM
import com.im.hide.BlindDateInviteHelper
import com.im.hide.R
import com.im.hide.customcontent.GiftMessageContent
import com.im.hide.customcontent.InviteDatingContent
import com.im.hide.customcontent.InviteInGroupContent
import com.im.hide.customcontent.InviteInGroupResultContent
import com.im.hide.customcontent.MessageListNotifyContent
import com.im.hide.event.AcceptJoinGroupClickEvent
import com.im.hide.event.LaunchGroupChatActivityEvent
import com.im.hide.event.SystemChatInitFailedEvent
import com.im.hide.group.repository.GroupRepository
import com.im.hide.helper.ChatSessionTracker
import com.im.hide.helper.RelationHelper
import com.im.hide.impl.EmptyChatStoreMessageListener
import com.im.hide.model.ChatMessage
import com.im.hide.model.FriendStatus
import com.im.hide.model.MessageListNotifyInfo
import com.im.hide.model.OppositeStatus
import com.im.hide.repository.BlockStatusWithFriendStatus
import com.im.hide.repository.ChatRepository
import com.im.hide.repository.UserInfoRepository
import com.im.hide.format.ContentFilters
import com.im.hide.util.NewMessageHandler
import com.im.hide.format.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import tv.athena.util.NetworkUtil
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 聊天Activity ViewModel
 * 处理IM通讯会话
 **/
class ChatActivityViewModel : ViewModel(), EmptyChatStoreMessageListener {

    /**
     * Labels produced by buildMenuLabels. They are republished after the block/friend query, after
     * each blacklist toggle, and after friend accept/delete notifications.
     */
    val menuLabelsLiveData by lazy { MutableLiveData<Array<String>>() }
    /**
     * first is the current user and second is the chat partner, as read by selfUserInfo and
     * oppositeUserInfo. Until this is set, those getters return null and the friend, blacklist,
     * gift and send actions return without doing anything.
     */
    val userInfoLiveData by lazy { MutableLiveData<Pair<UserInfo, UserInfo>>() }
    /**
     * Holds a whole page of messages. It is only assigned non-empty lists, so an empty load keeps
     * the previous value.
     */
    val messageListLiveData by lazy { MutableLiveData<List<ChatMessage>>() }
    /**
     * Holds one message at a time, pushed from afterAddingMessage for each displayable
     * non-AppContent message.
     */
    val newMessageLiveData by lazy { MutableLiveData<ChatMessage>() }
    /**
     * Set to false when the status query fails (state -1) or returns state 0. Any other state sets
     * it to true.
     */
    val userOnlineState by lazy { MutableLiveData<Boolean>() }
    val oppositeStatus by lazy { MutableLiveData<OppositeStatus>() }
    /**
     * Holds FriendStatus constants. buildMenuLabels only checks it for IS_FRIEND.
     */
    val friendStatusLiveData by lazy { MutableLiveData<Int>() }
    /**
     * Emits the invite message once getAcceptedInviteMessages succeeds after a group join.
     */
    val dispatchUpdateReturn by lazy { MutableLiveData<ChatMessage>() }

    /**
     * Null until one of the init paths resolves the Chat. sendText, sendImage and sendVoice do
     * nothing while it is null.
     */
    var chat: Chat? = null
    /**
     * Copied from the online-state result. It stays null until a successful query with a state
     * other than -1.
     */
    var robot: Boolean? = null
    /**
     * Set from getBlockStatus and from the blacklist operations. It picks the add/remove label in
     * buildMenuLabels and is passed to NewMessageHandler.
     */
    private var blacklisted: Boolean = false
    private val disposables = CompositeDisposable()
    /**
     * Gate for openPopupMenu. It is cleared on entry and set back on the main thread 1500 ms
     * later.
     */
    private var inputEnabled = true

    /**
     * Listens for accept-join-group clicks for the whole life of the ViewModel. The subscription
     * ends only when onCleared disposes it.
     */
    init {
        // throttleFirst drops any further click within 1.5 s of the first. A double tap therefore
        // sends only one accept request.
        disposables.add(RxBus.getDefault().toObservable(AcceptJoinGroupClickEvent::class.java)
            .throttleFirst(1500L, TimeUnit.MILLISECONDS)
            .subscribe { event ->
                DatingLogger.debug(TAG, "on AcceptJoinGroupClickEvent receive: $event")
                HiidoEventReporter.reportAcceptJoinGroupClick()
                // The cast assumes the clicked message carries an InviteInGroupContent.
                val content = event.chatMessage.message.content as InviteInGroupContent
                RelationHelper.acceptGroupJoinInvite(
                    content.getGroupId(),
                    content.getSenderUId(),
                    object : IMessageCallback3<BooleanResult> {
                        override fun onMessageSuccess(response: BooleanResult?, code: Int, msg: String) {
                            DatingLogger.debug(
                                TAG,
                                "acceptImGroupJoinInvite#onMessageSuccess: code = $code, msg = $msg, response = $response"
                            )
                            // On success the message is marked accepted and the group chat is
                            // requested. The return skips the error handling below.
                            if (response != null && response.success) {
                                markInviteMessageAccepted(event.chatMessage)
                                RxBus.getDefault().post(LaunchGroupChatActivityEvent(content.getGroupId()))
                                return
                            }
                            // An unsuccessful response with code 0 shows nothing.
                            if (code != 0) {
                                // Codes 9001, 9002 and 9003 each map to a fixed string resource.
                                // Any other non-zero code shows the server's msg, but only if it
                                // is non-empty.
                                when (code) {
                                    9001 -> ToastHelper.showResText(R.string.join_group_error_group_num_limit)
                                    9002 -> ToastHelper.showResText(R.string.join_group_error_group_member_num_limit)
                                    9003 -> ToastHelper.showResText(R.string.join_group_error_group_not_exit)
                                    else -> if (msg.isNotEmpty()) {
                                        ToastHelper.showText(msg)
                                    }
                                }
                            }
                        }

                        // Transport failures are only logged; the user sees no toast.
                        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                            DatingLogger.info(
                                TAG,
                                "acceptImGroupJoinInvite onMessageFail errorCode: $errorCode ex: $ex"
                            )
                        }
                    })
            })
    }

    /**
     * An explicit target takes priority. Otherwise the current chat's target id is compared, and
     * no chat means false. For example, isSystemChat(5L) is false whatever the current chat is.
     */
    fun isSystemChat(target: Long? = null): Boolean {
        if (target != null) {
            return target == 100001L
        }
        val chat = chat ?: return false
        return chat.target?.id == 100001L
    }

    /**
     * 构建菜单
     */
    private fun buildMenuLabels(): Array<String> {
        // Order is fixed: delete-friend (only when IS_FRIEND), then report, then add or remove
        // from the blacklist. For example, a friend who is not blacklisted gives three labels, and
        // a non-friend gives two.
        val menuList = mutableListOf<String>()
        when (friendStatusLiveData.value) {
            FriendStatus.IS_FRIEND -> {
                val menu =
                    BasicConfig.mContext.getString(R.string.im_message_list_popup_menu_delete_friend)
                menuList.add(menu)
            }
        }
        val report = BasicConfig.mContext.getString(R.string.im_message_list_popup_menu_report)
        menuList.add(report)
        val blackListText = if (blacklisted) {
            BasicConfig.mContext.getString(R.string.remove_to_black_list)
        } else {
            BasicConfig.mContext.getString(R.string.im_message_list_popup_menu_black_list)
        }
        menuList.add(blackListText)
        return menuList.toTypedArray()
    }

    /**
     * Maps each Message, in order and one to one, to a ChatMessage carrying the UserInfo of the
     * side shown as its author. A missing UserInfo becomes an empty UserInfo, so no entry has a
     * null user.
     */
    private fun buildChatMessages(messageList: List<Message>): List<ChatMessage> {
        return messageList.map {
            val userInfo = when (it.content) {
                is InviteDatingContent -> {
                    val inviteSession = it.content as InviteDatingContent
                    if (inviteSession.isMeSend(it)) {
                        selfUserInfo ?: UserInfo()
                    } else {
                        oppositeUserInfo ?: UserInfo()
                    }
                }
                is InviteInGroupResultContent -> {
                    // Group-invite results are always shown as the current user's, whoever sent
                    // them.
                    selfUserInfo ?: UserInfo()
                }
                is InviteInGroupContent -> {
                    val inviteInGroupSession = it.content as InviteInGroupContent
                    if (inviteInGroupSession.isMeSend(it)) {
                        selfUserInfo ?: UserInfo()
                    } else {
                        oppositeUserInfo ?: UserInfo()
                    }
                }
                else -> {
                    // Both branches fall back to an empty UserInfo. The trailing elvis binds to
                    // the else branch only.
                    if (HMR.isMe(it.sender)) selfUserInfo ?: UserInfo() else oppositeUserInfo
                        ?: UserInfo()
                }
            }
            ChatMessage(it, userInfo)
        }
    }

    /**
     * Read from userInfoLiveData on each access, so it reflects the latest published pair.
     */
    val oppositeUserInfo: UserInfo?
        get() {
            return userInfoLiveData.value?.second
        }

    val selfUserInfo: UserInfo?
        get() {
            return userInfoLiveData.value?.first
        }

    /**
     * 初始化
     * @param target 聊天目标
     */
    fun init(target: Long) {
        // A missing network only logs and toasts. Initialisation still continues.
        if (!NetworkUtil.isNetworkAvailable(BasicConfig.mContext)) {
            DatingLogger.error(TAG, "init: network unavailable, uid = $target")
            ToastHelper.showResText(R.string.no_network_available)
        }
        // Any target other than 100001L goes through the user-chat path.
        if (target != 100001L) {
            initForUser(target)
        } else {
            initForAppSession()
        }
    }

    /**
     * 输入面板的功能项，每项为 [文案资源, 图标资源, 类型]
     */
    fun buildInputMenuList(): List<List<Int>> {
        // Each entry is a resource string, a drawable and a type number. Types 1 and 3 are added
        // only when the enable_image_type_input_switch preference is on, and type 5 is always
        // added.
        val menuList = mutableListOf<List<Int>>()
        val selfInfo = selfUserInfo ?: UserInfo()
        val oppositeInfo = oppositeUserInfo ?: UserInfo()
        if (AppPreferences.getInstance().getBoolean("enable_image_type_input_switch", false)) {
            menuList.add(
                listOf(
                    R.string.im_message_list_take_pic,
                    R.drawable.im_message_list_choose_pic_icon,
                    1
                )
            )
            menuList.add(
                listOf(
                    R.string.im_message_list_camera,
                    R.drawable.im_message_list_camera_icon,
                    3
                )
            )
        }
        menuList.add(
            listOf(
                R.string.im_message_list_express_feelings,
                R.drawable.im_message_list_express_feelings_icon,
                5
            )
        )
        // The invite entry (type 7) is left out only when both users have userType 1 and the same
        // sex. For example, userType 1 with userType 2 still gets it, as does userType 1 with
        // opposite sexes.
        if (selfInfo.userType == 1 && oppositeInfo.userType == 1) {
            if (selfInfo.sex != oppositeInfo.sex) {
                menuList.add(
                    listOf(
                        R.string.im_message_list_invite_dating,
                        R.drawable.im_message_list_invite_dating,
                        7
                    )
                )
            }
        } else {
            menuList.add(
                listOf(
                    R.string.im_message_list_invite_dating,
                    R.drawable.im_message_list_invite_dating,
                    7
                )
            )
        }
        return menuList
    }

    private fun initForUser(target: Long) {
        // Resolves the Chat, performs the setup side effects inside flatMap, then switches to
        // fetching the user pair for the chat target.
        val disposable = ChatRepository.getChat2(User(target))
            .compose(
                SchedulerProvider.io()
            )
            .flatMap { chat ->
                this.chat = chat
                // Zeroes both the local count and the stored unread count. It then registers this
                // object so afterAddingMessage receives this chat's new messages, and starts
                // session tracking.
                chat.unreadNum = 0
                HMR.getService(ChatStoreService::class.java)
                    .resetUnread(chat, null)
                HMR.getService(ChatStoreService::class.java)
                    .addMessageListener(chat, this)
                ChatSessionTracker.getInstance().track(
                    HMR.getMe().id.toString(),
                    chat.target.id.toString(),
                    BasicConfig.mContext
                )
                // The resulting pair becomes the value of userInfoLiveData.
                ChatRepository.getUserPair(chat.target.id)
            }.compose(
                SchedulerProvider.io()
            )
            .subscribe({
                DatingLogger.debug(TAG, "initForUser receive userInfoPair = $it")
                userInfoLiveData.value = it
                // Status queries start only after the pair arrives, because they need the
                // partner's uid from second.
                subscribeUserStatus(it)
            }, {
                // On error, only a log is written. userInfoLiveData stays unset, so the actions
                // that depend on it stay inert.
                DatingLogger.error(TAG, "initForUser occur err: $it")
            })
        disposables.add(disposable)
    }

    private fun initForAppSession() {
        // A failed target lookup becomes User(-1L). The flatMap below treats that value as the
        // failure marker.
        val disposable = ChatRepository.getSystemNotifyTarget()
            .onErrorReturn {
                return@onErrorReturn User(-1L)
            }
            .flatMap {
                if (it.id == -1L) {
                    // Reports the failure and completes with no items, so none of the later stages
                    // run.
                    RxBus.getDefault().post(SystemChatInitFailedEvent())
                    return@flatMap Observable.empty<Chat>()
                } else {
                    return@flatMap ChatRepository.getChat2(it)
                }
            }
            .compose(
                SchedulerProvider.io()
            )
            .map {
                DatingLogger.debug(TAG, "initForAppSession chat = $it")
                // Performs the same unread reset, listener registration and tracking as the
                // user-chat path.
                this.chat = it
                it.unreadNum = 0
                HMR.getService(ChatStoreService::class.java)
                    .resetUnread(it, null)
                HMR.getService(ChatStoreService::class.java)
                    .addMessageListener(it, this)
                ChatSessionTracker.getInstance().track(
                    HMR.getMe().id.toString(),
                    it.target.id.toString(),
                    BasicConfig.mContext
                )
                // No lookup is made for the partner. It is a locally built UserInfo with uid
                // 100001L and a fixed name string.
                val selfUserInfo = UserInfoRepository.getMyUserInfoOrDefault()
                val oppositeUserInfo = UserInfo().apply {
                    uid = 100001L
                    nickName =
                        BasicConfig.mContext.getString(R.string.system_message)
                }
                userInfoLiveData.value = Pair(selfUserInfo, oppositeUserInfo)
                // Passes the pair on, although the next stage only logs it.
                return@map userInfoLiveData.value!!
            }.compose(
                SchedulerProvider.io()
            )
            .flatMap { userInfoPair ->
                DatingLogger.debug(TAG, "initForAppSession receive userInfoPair = $userInfoPair")
                // Loads the newest page with no anchor message. This path never calls
                // subscribeUserStatus, so the system chat gets no friend, block or online queries
                // and no invite marking.
                return@flatMap ChatRepository.getMessagesBefore(this.chat!!.target)
                    .map {
                        buildChatMessages(it)
                    }
            }.subscribe({
                DatingLogger.debug(TAG, "initForAppSession receive chatMessageList = $it")
                // An empty result leaves any existing list untouched.
                if (it.isEmpty()) {
                    return@subscribe
                }
                messageListLiveData.value = it.toMutableList()
            }, {
                DatingLogger.error(TAG, "initForAppSession occur error = $it")
            })
        disposables.add(disposable)
    }

    private fun subscribeUserStatus(userInfoPair: Pair<UserInfo, UserInfo>) {
        val targetId = userInfoPair.second.uid
        // zip waits for both the block and friend results. If either fails, the whole query fails
        // into the log, and blacklisted and friendStatusLiveData keep their old values.
        val queryBlockStatus =
            Observable.zip(
                ChatRepository.getBlockStatus(targetId),
                ChatRepository.getFriendStatus(targetId),
                BiFunction<Boolean, Int, BlockStatusWithFriendStatus> { isBlock, friendStatus ->
                    BlockStatusWithFriendStatus(isBlock, friendStatus)
                })
                .observeOn(SchedulerProvider.mainThread())
                .subscribe({
                    DatingLogger.debug(TAG, "friendStatus = ${it.friendStatus}, isBlock = ${it.isBlock}")
                    blacklisted = it.isBlock
                    friendStatusLiveData.value = it.friendStatus
                    // The menu is rebuilt after both fields change, because buildMenuLabels reads
                    // both of them.
                    menuLabelsLiveData.value = buildMenuLabels()
                }, {
                    DatingLogger.error(TAG, "getFriendStatus, queryBlockStatus: failed $it")
                })
        disposables.add(queryBlockStatus)

        val queryOnlineStatus = ChatRepository.getOppositeOnlineStatus(targetId)
            .observeOn(SchedulerProvider.mainThread())
            .onErrorReturn {
                // Query failure is turned into a result whose state is -1, which the subscriber
                // treats as offline.
                UserOnlineState(-1, -1L, -1L, null, true)
            }
            .subscribe({
                DatingLogger.debug(TAG, "getOppositeOnlineStatus: success $it")
                // For state -1 only the offline flag is set; oppositeStatus and robot keep their
                // previous values.
                if (it.state == -1) {
                    userOnlineState.value = false
                    return@subscribe
                }
                userOnlineState.value = it.state != 0
                var status: Int? = null
                // Only states 2 and 3 are carried into OppositeStatus. For example, state 1 gives
                // online = true with status null, while state 3 gives status 3.
                if (it.state == 3 || it.state == 2) {
                    status = it.state
                }
                oppositeStatus.value = OppositeStatus(status, it.owUid, it.sid, it.title)
                robot = it.robot
            }, {
                DatingLogger.error(TAG, "getOppositeOnlineStatus: failed $it")
            })
        disposables.add(queryOnlineStatus)
        // The first message page is requested right away, without waiting for the status queries
        // above.
        updateInviteEnterGroupMessage()
    }

    /**
     * Requires a network connection and a loaded partner. On a true response the status becomes
     * IS_FRIEND.
     */
    fun acceptFriendApply() {
        if (!NetworkUtil.isNetworkAvailable(BasicConfig.mContext)) {
            DatingLogger.error(TAG, "acceptFriendApply: Network unavailable")
            ToastHelper.showResText(R.string.no_network_try_later)
            return
        }
        val user = oppositeUserInfo ?: return
        RelationHelper.acceptFriendApply(user.uid, object : IMessageCallback3<Boolean> {
            override fun onMessageSuccess(response: Boolean?, code: Int, msg: String) {
                DatingLogger.debug(
                    TAG,
                    "acceptFriendApply#onMessageSuccess: code = $code, msg = $msg, response = $response"
                )
                if (response == true) {
                    friendStatusLiveData.value = FriendStatus.IS_FRIEND
                } else {
                    // showErrorToast only displays anything in debuggable builds, so release users
                    // see no error here.
                    showErrorToast(code, msg)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.error(
                    TAG,
                    "acceptFriendApply#onMessageFail: errorCode = $errorCode, ex = $ex"
                )
                showErrorToast(errorCode, err = ex)
            }
        })
    }

    /**
     * Mirrors acceptFriendApply, except that success sets the status to NONE.
     */
    fun deleteFriend() {
        if (!NetworkUtil.isNetworkAvailable(BasicConfig.mContext)) {
            DatingLogger.error(TAG, "deleteFriend: Network unavailable")
            ToastHelper.showResText(R.string.no_network_try_later)
            return
        }
        val user = oppositeUserInfo ?: return
        RelationHelper.delFriends(user.uid, object : IMessageCallback3<Boolean> {
            override fun onMessageSuccess(response: Boolean?, code: Int, msg: String) {
                DatingLogger.debug(
                    TAG,
                    "deleteFriend#onMessageSuccess: code = $code, msg = $msg, response = $response"
                )
                if (response == true) {
                    friendStatusLiveData.value = FriendStatus.NONE
                } else {
                    showErrorToast(code, msg)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.error(
                    TAG,
                    "deleteFriend#onMessageFail: errorCode = $errorCode, ex = $ex"
                )
                showErrorToast(errorCode, err = ex)
            }
        })
    }

    /**
     * Hands the partner's info to the caller-supplied function. It does nothing before the user
     * pair is loaded.
     */
    fun sendGift(sendGiftFunc: (UserInfo) -> Unit) {
        val user = oppositeUserInfo ?: return
        sendGiftFunc(user)
    }

    /**
     * Returns silently when there is no partner or no IIM service. On success it flips blacklisted
     * and rebuilds the menu so the label changes to "remove".
     */
    fun moveToBlackList() {
        val user = this.oppositeUserInfo ?: return
        val imService = tv.athena.core.axis.AxisCenter.getService(IIM::class.java) ?: return
        imService.moveToBlackList(user.uid, object : IIM.OnOpCompletion {
            override fun onOpSuccess() {
                ToastHelper.showResText(R.string.move_to_black_list_success_tip)
                blacklisted = true
                menuLabelsLiveData.value = buildMenuLabels()
            }

            override fun onOpFailed() {
                ToastHelper.showResText(R.string.move_to_black_list_failed_tip)
            }
        })
    }

    /**
     * The reverse of moveToBlackList: on success it clears blacklisted and rebuilds the menu.
     */
    fun removeFromBlackList() {
        val user = this.oppositeUserInfo ?: return
        val imService = tv.athena.core.axis.AxisCenter.getService(IIM::class.java) ?: return
        imService.removeToBlackList(user.uid, object : IIM.OnOpCompletion {
            override fun onOpSuccess() {
                ToastHelper.showResText(R.string.remove_to_black_list_success_tip)
                blacklisted = false
                menuLabelsLiveData.value = buildMenuLabels()
            }

            override fun onOpFailed() {
                ToastHelper.showResText(R.string.remove_to_black_list_failed_tip)
            }
        })
    }

    /**
     * Empty text is ignored silently. Text is not trimmed, so whitespace-only input is still sent.
     */
    fun sendText(text: String) {
        this.chat?.let {
            if (text.isEmpty()) {
                return
            }
            // The limit is inclusive: exactly 500 characters are sent, while 501 shows a toast.
            if (text.length > 500) {
                ToastHelper.showResText(R.string.too_long_text_content_tip)
                return
            }
            val message = Message(it.target, Text(text))
            sendMessage(message)
        }
    }

    /**
     * A missing file or a null from Image.createImage ends the call silently, with no toast.
     */
    fun sendImage(imageFilePath: String) {
        val imageFile = File(imageFilePath)
        this.chat?.let {
            if (!imageFile.exists()) {
                return
            }
            val image = Image.createImage(imageFilePath) ?: return
            val message = Message(it.target, image)
            sendMessage(message)
        }
    }

    fun sendVoice(voiceFilePath: String) {
        val file = File(voiceFilePath)
        this.chat?.let {
            if (!file.exists()) {
                return
            }
            // Same checks as sendImage, this time using Audio.create.
            val audios = Audio.create(voiceFilePath) ?: return
            val message = Message(it.target, audios)
            sendMessage(message)
        }
    }

    fun sendMessage(message: Message) {
        val user = oppositeUserInfo ?: return
        // Each send first asks the BlacklistService whether the partner is blocked.
        val blacklistService = HMR.getService(BlacklistService::class.java) ?: return
        blacklistService.isBlocked(User(user.uid), object : HMR.CompletionArg<Boolean> {
            override fun onSuccess(arg: Boolean?) {
                // Only an explicit false sends the message. A null result takes the else branch
                // and shows the same toast as true.
                if (arg == false) {
                    sendMessageInner(message)
                } else {
                    ToastHelper.showResText(R.string.you_have_blacked_other)
                }
            }
            override fun onFailed(err: com.syroren.im.Error?) {
                ToastHelper.showResText(R.string.im_message_list_send_message_failed)
            }
        })
    }

    private fun sendMessageInner(message: Message) {
        // The push content is filled in only while the enable_im_message_push_content preference
        // is on.
        val switch = AppPreferences.getInstance().getBoolean("enable_im_message_push_content", false)
        DatingLogger.debug(TAG, "sendMessageInner: enablePushContent = $switch")
        if (switch) {
            message.pushContent = ContentFilters.buildPushContent(message)
        }
        HMR.getService(ChatService::class.java)
            .send(message, object : HMR.Completion {
                override fun onFailed(err: com.syroren.im.Error) {
                    DatingLogger.error(TAG, "sendMessageInner#onFailed: $err")
                    // Error code 3001 has its own toast. Other errors go to
                    // ContentFilters.handleSendError first, and the generic failure toast appears
                    // only when that returns false.
                    if (err.code ==  3001) {
                        ToastHelper.showResText(R.string.you_are_blocked)
                    } else if (!ContentFilters.handleSendError(err)) {
                        ToastHelper.showResText(R.string.im_message_list_send_message_failed)
                    }
                }

                override fun onSuccess() {
                }
            })
    }

    fun openPopupMenu(activity: Activity, msa: List<Message>?) {
        // With no network, the call returns before touching the gate.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastHelper.showResText(R.string.no_network_try_later)
            return
        }
        // Acts as a debounce: a second call within 1.5 s of the first is ignored.
        if (inputEnabled) {
            inputEnabled = false
            HiidoEventReporter.reportUserNoteE()
            val opponent = oppositeUserInfo ?: return
            BlindDateInviteHelper.inviteToDating(activity, opponent, msa)
            AndroidSchedulers.mainThread().scheduleDirect({
                inputEnabled = true
            }, 1500L, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Loads the page of messages older than beforeMessage.
     */
    fun openChatMessage(beforeMessage: ChatMessage) {
        updateInviteEnterGroupMessage(beforeMessage)
    }

    /**
     * Pairs a page of messages with the ids of the groups the user has joined. A failed group
     * query becomes an empty list, so nothing is marked.
     */
    private fun updateInviteEnterGroupMessage(beforeMessage: ChatMessage? = null) {
        val disposable = Observable.zip<List<ChatMessage>, List<Long>, List<ChatMessage>>(
            ChatRepository.getMessagesBefore(chat!!.target, beforeMessage?.message)
                .map { messageList ->
                    buildChatMessages(messageList)
                },
            GroupRepository.getAllGroups().map {
                it.data!!.map { groupInfo ->
                    groupInfo.group.id
                }.toList()
            }.onErrorReturn {
                return@onErrorReturn emptyList<Long>()
            },
            { chatMessageList: List<ChatMessage>, joinedGroupList: List<Long> ->
                for (chatMessage in chatMessageList) {
                    val inviteSession =
                        chatMessage.message.content as? InviteInGroupContent ?: continue
                    // Only invites received from the partner are checked. An invite whose group is
                    // already joined gets appExtra "hasAccepted", and the change is persisted
                    // through ContentFilters.updateMessage.
                    if (!inviteSession.isMeSend(chatMessage.message)) {
                        if (joinedGroupList.contains(inviteSession.getGroupId())) {
                            chatMessage.message.appExtra = "hasAccepted"
                            chat?.let {
                                ContentFilters.updateMessage(it, chatMessage.message)
                            }
                        }
                    }
                }
                return@zip chatMessageList
            })
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({
                DatingLogger.debug(TAG, "loadMessageList: success $it")
                // Non-displayable messages are dropped. An empty result shows a toast only when
                // paging older; the initial load returns silently. A non-empty result replaces the
                // LiveData value.
                val filterRes = it.filter { ContentFilters.isDisplayable(it.message) }.toMutableList()
                if (filterRes.isEmpty()) {
                    if (beforeMessage != null) {
                        ToastHelper.showResText(R.string.no_im_message_available)
                    }
                    return@subscribe
                }
                messageListLiveData.value = filterRes
            }, {
                DatingLogger.error(TAG, "loadMessageList: failed $it")
            })
        disposables.add(disposable)
    }

    private fun dispatchNotifyMessageResponse(message: Message) {
        // Only MessageListNotifyContent is handled. Its msgType picks the new friend status, and
        // unmatched types change nothing.
        val notifyMessageContent = message.content as? MessageListNotifyContent ?: return
        DatingLogger.debug(TAG, "dispatchNotifyMessageResponseIfAny: content = $notifyMessageContent")
        val msgType = notifyMessageContent.data.msgType
        val isAcceptFriendStatus = msgType == MessageListNotifyInfo.ALLOWED_FRIEND_SUCCESS || msgType == MessageListNotifyInfo.FROM_UID_ALLOWED_FRIEND
        val isDeleteFriendStatus = msgType == MessageListNotifyInfo.FROM_UID_END_FRIEND || msgType == MessageListNotifyInfo.TO_UID_END_FRIEND
        val isApplyingStatus = msgType == MessageListNotifyInfo.FROM_UID_GIFT_FRIEND_REQ
        val isBeingAppliedStatus = msgType == MessageListNotifyInfo.TO_UID_GIFT_FRIEND_REQ
        // Only the branches that set IS_FRIEND or NONE rebuild the menu, since the delete-friend
        // label depends on IS_FRIEND.
        if (isAcceptFriendStatus) {
            friendStatusLiveData.value = FriendStatus.IS_FRIEND
            menuLabelsLiveData.value = buildMenuLabels()
        } else if (isDeleteFriendStatus) {
            friendStatusLiveData.value = FriendStatus.NONE
            menuLabelsLiveData.value = buildMenuLabels()
        } else if (isApplyingStatus) {
            friendStatusLiveData.value = FriendStatus.APPLYING
        } else if (isBeingAppliedStatus) {
            friendStatusLiveData.value = FriendStatus.BEING_APPLIED
        }
    }

    private fun dispatchGiftMessageResponse(message: Message) {
        if (message.content !is GiftMessageContent) {
            return
        }
        DatingLogger.debug(TAG, "dispatchGiftMessageResponseIfAny: content = ${message.content}")
        // A gift moves the status from NONE to APPLYING only when the message target is the
        // current user. Every other status is left unchanged.
        if (friendStatusLiveData.value == FriendStatus.NONE && HMR.isMe(message.target)) {
            friendStatusLiveData.value = FriendStatus.APPLYING
        }
    }

    private fun showErrorToast(errCode: Int, errMsg: String? = null, err: DlThrowable? = null) {
        if (BasicConfig.isDebuggable) {
            // errMsg takes priority. Without it, err.toString() is shown, which prints "null" when
            // err is null too.
            ToastHelper.showText("code = $errCode, msg = ${errMsg ?: err.toString()}")
        }
    }

    /**
     * Callback from ChatStoreService for the chat this object registered on. Null arguments are
     * ignored.
     */
    override fun afterAddingMessage(sender: Chat?, msg: Message?) {
        if (msg != null && sender != null) {
            // AppContent messages are logged and dropped. Non-displayable messages are dropped
            // before any state changes.
            if (msg.content !is AppContent) {
                if (!ContentFilters.isDisplayable(msg)) {
                    return
                }
                DatingLogger.debug(
                    TAG,
                    "afterAddingMessage: message = $msg, content = ${msg.content}"
                )
                NewMessageHandler.handle(
                    msg,
                    friendStatusLiveData.value,
                    blacklisted
                )
                // A one-element input always yields one ChatMessage.
                val chatMessages = buildChatMessages(listOf(msg))
                if (chatMessages.isNotEmpty()) {
                    newMessageLiveData.value = chatMessages.first()
                }
                // Resets the unread count again, so messages arriving while the chat is open do
                // not stay counted as unread.
                HMR.getService(ChatStoreService::class.java)
                    .resetUnread(sender, null)
                // Friend-state updates run after the message has been published.
                dispatchNotifyMessageResponse(msg)
                dispatchGiftMessageResponse(msg)
            } else {
                DatingLogger.error(
                    TAG,
                    "afterAddingMessage: receive message with Content${msg.content}, ignore"
                )
            }
        }
    }

    /**
     * 接受入群邀请后更新邀请消息，并通知界面刷新
     */
    private fun markInviteMessageAccepted(chatMessage: ChatMessage) {
        // Ignores anything that is not a group invite, and needs a resolved chat.
        if (chatMessage.message.content !is InviteInGroupContent) {
            DatingLogger.info(TAG, "updateInviteEnterGroupMessage: content !is InviteInGroupContent, ignore")
            return
        }
        val chat = chat ?: return
        val groupId = (chatMessage.message.content as InviteInGroupContent).getGroupId()
        val disposable = ChatRepository.getAcceptedInviteMessages(chat, groupId)
            .subscribe({
                DatingLogger.debug(TAG, "updateInviteEnterGroupMessage success: $it")
                // The lookup result is only logged. The original message is what gets emitted, so
                // the UI refreshes that entry.
                dispatchUpdateReturn.value = chatMessage
            }, {
                DatingLogger.error(TAG, "updateInviteEnterGroupMessage failed: $it")
            })
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the listener so the store stops calling back into a cleared ViewModel.
        chat?.let {
            HMR.getService(ChatStoreService::class.java)
                .removeMessageListener(it, this)
            // A chat that never got a message is removed from the store. The outcome of that
            // removal is ignored.
            if (it.latestMsg == null) {
                HMR.getService(ChatStoreService::class.java)
                    ?.removeChat(it, object : HMR.Completion {
                        override fun onSuccess() {
                        }

                        override fun onFailed(err: com.syroren.im.Error?) {
                        }
                    })
            }
        }
        // Disposes every subscription, including the RxBus listener set up in init.
        disposables.dispose()
    }

    companion object {
        private const val TAG = "ChatActivityViewModel"
    }
}
