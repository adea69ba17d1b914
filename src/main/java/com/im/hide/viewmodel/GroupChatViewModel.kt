/*
 * Runs one group chat screen. loadGroupChat fetches the group's creator and nickname, looks up the
 * creator's user info, publishes a GroupSimpleInfo and only then calls initChat, so chat stays
 * null until that chain reaches publishGroupSimpleInfo. initChat finds or creates the Chat, resets
 * its unread count, registers this object as the store's message listener and loads the first page
 * into messageListLiveData. Incoming messages reach afterAddingMessage and are pushed one at a
 * time into newMessageLiveData, while loadMore pages older history. onCleared cancels
 * subscriptions, unregisters the listener and drops a chat that never got a message.
 */
package com.im.hide.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserOnlineState
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.HMR.Completion
import com.syroren.im.HMR.CompletionArg
import com.syroren.im.HMR.CompletionArgs
import com.syroren.im.model.Chat
import com.syroren.im.model.chat.AppContent
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Audio
import com.syroren.im.model.chat.contents.Image
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.model.chat.group.GroupInfo
import com.syroren.im.model.chat.group.GroupPropertyKeys
import com.syroren.im.model.id.Group
import com.syroren.im.service.ChatService
import com.syroren.im.service.ChatStoreService
import com.syroren.im.service.GroupService
import com.im.hide.R
import com.im.hide.customcontent.GiftMessageContent
import com.im.hide.event.ChatInitFailedEvent
import com.im.hide.format.ContentFilters
import com.im.hide.group.repository.GroupChatRepository
import com.im.hide.group.util.GroupInfoUtils
import com.im.hide.helper.ChatSessionTracker
import com.im.hide.helper.RelationHelper
import com.im.hide.model.GroupMessage
import com.im.hide.model.GroupOwnerStatus
import com.im.hide.model.GroupSimpleInfo
import com.im.hide.repository.UserInfoRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

class GroupChatViewModel : ViewModel(), ChatStoreService.MessageListener {

    /**
     * Holds a whole page at a time: both loadFirstBatch and loadMore replace the value instead of
     * appending, so observers must merge pages themselves.
     */
    val messageListLiveData: MutableLiveData<List<GroupMessage>> by lazy {
        MutableLiveData<List<GroupMessage>>()
    }

    /**
     * Carries only the most recent incoming message converted by afterAddingMessage; each new one
     * overwrites the previous value.
     */
    val newMessageLiveData: MutableLiveData<GroupMessage> by lazy {
        MutableLiveData<GroupMessage>()
    }

    val ownerStatusLiveData: MutableLiveData<GroupOwnerStatus> by lazy {
        MutableLiveData<GroupOwnerStatus>()
    }

    val groupInfoLiveData: MutableLiveData<GroupSimpleInfo> by lazy {
        MutableLiveData<GroupSimpleInfo>()
    }

    /**
     * Both services are resolved from HMR on first access, not at construction time.
     */
    private val chatStoreService by lazy { HMR.getService(ChatStoreService::class.java) }
    private val chatService by lazy { HMR.getService(ChatService::class.java) }

    private val disposables = CompositeDisposable()

    /**
     * Null until initChat succeeds; loadMore and every send method silently do nothing while it is
     * null.
     */
    var chat: Chat? = null

    /**
     * The paging anchor is the first message of the current page; with no page yet it falls back
     * to the last pushed message, and with neither it passes null to the repository.
     */
    fun loadMore() {
        chat?.let {
            val list = messageListLiveData.value
            val lastMessage = if (!list.isNullOrEmpty()) {
                list.first().message
            } else if (newMessageLiveData.value?.message != null) {
                newMessageLiveData.value?.message
            } else {
                null
            }

            disposables.add(
                GroupChatRepository.getGroupMessageList(it, lastMessage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ list ->

                        if (list.isEmpty()) {
                            // An empty page only shows a toast and leaves the current list as it
                            // is.
                            ToastHelper.showResText(R.string.no_im_message_available)
                        } else {
                            messageListLiveData.value = list
                        }

                    }, { error ->
                        DatingLogger.error("GroupChatActivityViewModel", "loadMore occur error", error)
                    })
            )
        }
    }

    /**
     * Null or empty text and a missing chat are ignored without feedback. Length counts UTF-16
     * chars, so 500 chars are sent while 501 only show the too-long toast.
     */
    fun sendText(text: String?) {
        text ?: return
        chat ?: return
        if (text.isNotEmpty()) {
            if (text.length <= 500) {
                val message = Message(chat!!.target, Text(text))
                sendMessage(message)
            } else {
                ToastHelper.showResText(R.string.too_long_text_content_tip)
            }
        }
    }

    /**
     * Building the File does not touch the disk; the send is skipped when the file does not exist
     * or Image.createImage returns null.
     */
    fun sendImage(imagePath: String?) {
        imagePath ?: return
        val imgFile = File(imagePath)
        chat ?: return

        imgFile.takeIf { it.exists() }?.let {
            Image.createImage(imagePath)?.let {
                val message = Message(chat!!.target, it)
                sendMessage(message)
            }
        }
    }

    /**
     * Same guards as sendImage: a missing file or a null from Audio.create means nothing is sent
     * and no message is shown.
     */
    fun sendAudio(audioFilePath: String?) {
        audioFilePath ?: return
        val audioFile = File(audioFilePath)
        chat ?: return

        audioFile.takeIf { it.exists() }?.let {
            Audio.create(audioFilePath)?.let {
                val message = Message(chat!!.target, it)
                sendMessage(message)
            }
        }
    }

    /**
     * Maps content to the report code: Text that ContentFilters calls simple and plain gives 2,
     * simple but not plain gives 6, any other Text gives 1; Image 3, Audio 4, gift 5, anything
     * else -1.
     */
    fun sendMessage(message: Message) {
        val msgType = when (message.content) {
            is Text -> when {
                ContentFilters.isSimpleText(message) -> when {
                    ContentFilters.isPlainText(message) ->
                        2
                    else ->
                        6
                }
                else ->
                    1
            }
            is Image -> 3
            is Audio -> 4
            is GiftMessageContent -> 5
            else -> -1
        }
        HiidoEventReporter.reportSendMessage(msgType)
        // Success is only logged; nothing is added to the LiveData here.
        chatService?.send(message, object : Completion {
            override fun onSuccess() {
                DatingLogger.debug("GroupChatActivityViewModel", "sendMessage#onSuccess")
            }

            override fun onFailed(error: Error?) {
                DatingLogger.error("GroupChatActivityViewModel", "sendMessage#onFailed: err = $error")
                error ?: return

                // Code 3005 shows the group-banned toast; other errors show the generic failure
                // toast unless ContentFilters reports them handled. A null error is only logged.
                when (error.code) {
                    3005 -> ToastHelper.showResText(R.string.im_group_banned)
                    else -> {
                        if (!ContentFilters.isHandledError(error)) {
                            ToastHelper.showResText(R.string.im_message_list_send_message_failed)
                        }
                    }
                }
            }
        })
    }

    /**
     * A chat already in the store is used directly; otherwise createChat runs asynchronously and
     * the rest of the setup happens in its callback.
     */
    private fun initChat(groupId: Long) {
        val group = Group(groupId)
        chat = chatStoreService?.getChat(group)
        if (chat == null) {
            chatStoreService?.createChat(group, object : CompletionArg<Chat?> {
                override fun onSuccess(arg: Chat?) {
                    DatingLogger.info("GroupChatActivityViewModel", "initChat#onSuccess arg == $arg")
                    arg ?: return

                    // chat is assigned before the listener is registered, so afterAddingMessage
                    // can already reset unread on this.chat when the first message arrives.
                    chat = arg

                    chat?.unreadNum = 0
                    // The completion is null, so the outcome of the unread reset is never
                    // observed.
                    HMR.getService(ChatStoreService::class.java).resetUnread(
                        arg,
                        null
                    )

                    chatStoreService?.addMessageListener(chat, this@GroupChatViewModel)
                    loadFirstBatch(arg)
                }

                override fun onFailed(error: Error?) {
                    DatingLogger.error("GroupChatActivityViewModel", "initChat#onFailed error = $error")
                    // The store is checked again, and ChatInitFailedEvent is posted only if it
                    // still holds no chat for this group.
                    if (chatStoreService?.getChat(group) == null) {
                        RxBus.getDefault().post(ChatInitFailedEvent())
                    }
                }
            })
        } else {
            chat?.unreadNum = 0
            chat?.let {
                HMR.getService(ChatStoreService::class.java).resetUnread(
                    it,
                    null
                )
            }
            chatStoreService?.addMessageListener(chat, this)
            // The non-null assertion holds because this branch runs only when getChat returned a
            // chat.
            loadFirstBatch(chat!!)
        }
    }

    /**
     * Records the session as the own user id and the group id, both as strings, then loads the
     * newest page with no anchor.
     */
    private fun loadFirstBatch(chat: Chat) {
        ChatSessionTracker.getInstance().track(HMR.getMe().id.toString(), chat.target.id.toString(), AppConfig2.getAppContext())
        disposables.add(
            GroupChatRepository.getGroupMessageList(chat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->

                    messageListLiveData.value = list

                }, { error ->
                    run {
                        DatingLogger.error("GroupChatActivityViewModel", "loadFirstBatch occur error", error)

                    }
                })
        )
    }

    fun loadGroupChat(groupId: Long) {
        loadGroupInfo(groupId)
    }

    /**
     * Asks for the creator property plus the custom "nickname" key, for this single group only.
     */
    private fun loadGroupInfo(groupId: Long) {
        val group = Group(groupId)
        val propertyKeys = GroupPropertyKeys()
        propertyKeys.addCreator()
        propertyKeys.addCustomerKey("nickname")

        HMR.getService(GroupService::class.java)?.fetchGroupList(setOf(group),
            propertyKeys, object : CompletionArgs<List<GroupInfo>?, Map<Group?, Error?>?> {

                @SuppressLint("CheckResult")
                override fun onSuccess(
                    groupInfos: List<GroupInfo>?,
                    errors: Map<Group?, Error?>?
                ) {
                    DatingLogger.debug("GroupChatActivityViewModel", "loadGroupInfo#fetchGroupList#onSuccess")
                    // Only the first GroupInfo is used; a null or empty list returns without
                    // publishing anything, so initChat is not reached.
                    val groupInfo = groupInfos?.takeIf { it.isNotEmpty() }?.first()
                    groupInfo ?: return

                    DatingLogger.debug("GroupChatActivityViewModel", "loadGroupInfo#fetchGroupList#onSuccess: groupInfo = $groupInfo")

                    // A missing creator becomes 0L, which loadOwnerStatus later skips because of
                    // its uid check.
                    val ownerId = groupInfo.groupProperties?.creator?.id ?: 0L
                    val nickName = GroupInfoUtils.getNickname(groupInfo)

                    // No schedulers are set, so the subscribe callbacks run on whatever thread
                    // getUserInfo emits on. The disposable is added to disposables, so clearing
                    // the ViewModel cancels it.
                    disposables.add(
                        UserInfoRepository.getUserInfo(ownerId)
                            .subscribe({
                                // Only the success path publishes the group info and so goes on to
                                // initChat; the error path just logs.
                                loadOwnerStatus(it.uid, it)
                                publishGroupSimpleInfo(
                                    groupId, it.uid, nickName,
                                    it.getNickName2Display()
                                )
                            }, {
                                DatingLogger.error("GroupChatActivityViewModel", "loadGroupInfo#fetchGroupList#onSuccess: getUserInfo occur error = $it")
                                it.printStackTrace()
                            })
                    )
                }

                override fun onFailed(error: Error?) {
                    DatingLogger.error("GroupChatActivityViewModel", "loadGroupInfo#fetchGroupList#onFailed: err = $error")
                    // Publishes a placeholder with creator 0 and empty names, which still leads to
                    // initChat so the chat can open.
                    publishGroupSimpleInfo(groupId, 0L, "", "")
                }
            })
    }

    private fun loadOwnerStatus(uid: Long, userInfo: UserInfo) {
        // Zero or negative uids, such as the 0L fallback, skip the online-state query, so
        // ownerStatusLiveData stays unset.
        if (uid <= 0) return
        RelationHelper.queryOnlineState(uid, object : IMessageCallback3<UserOnlineState> {
            override fun onMessageSuccess(
                result: UserOnlineState?,
                code: Int,
                message: String
            ) {
                DatingLogger.debug("GroupChatActivityViewModel", "loadIMDatingBanner#onMessageSuccess: online = $result")
                // Assigning LiveData.value must happen on the main thread.
                ownerStatusLiveData.value = GroupOwnerStatus(userInfo, result)
            }

            override fun onMessageFail(errorCode: Int, e: DlThrowable?) {
                DatingLogger.error("GroupChatActivityViewModel", "loadIMDatingBanner#onMessageFail: errorCode = $errorCode", e)
            }
        })
    }

    /**
     * Publishes the info, stores the creator uid in the shared GroupChatRepository.currentUid, and
     * only then starts initChat, so the first message load runs after currentUid is set.
     */
    private fun publishGroupSimpleInfo(
        groupId: Long,
        creator: Long,
        nickName: String,
        creatorNickName: String
    ) {
        groupInfoLiveData.value = GroupSimpleInfo(
            groupId,
            creator,
            nickName,
            creatorNickName
        )
        GroupChatRepository.currentUid = creator
        initChat(groupId)
    }

    override fun afterAddingMessage(chat: Chat?, message: Message?) {
        // AppContent messages are dropped before anything else, including the unread reset.
        if(message?.content is AppContent) {
            DatingLogger.error("GroupChatActivityViewModel", "afterAddingMessage: receive message with Content" +
                    "${message?.content}, ignore")
            return
        }
        DatingLogger.info("GroupChatActivityViewModel", "afterAddingMessage message == $message")
        message ?: return
        this.chat?.let {
            // Resets unread on this object's own chat, while the conversion below uses the chat
            // passed in by the store.
            HMR.getService(ChatStoreService::class.java).resetUnread(it, null)
        }

        chat?.let {
            // Subscribing on the main thread means getGroupMessage's work and the LiveData update
            // both run there.
            disposables.add(
                GroupChatRepository.getGroupMessage(it, message)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { newMessage ->
                            this.newMessageLiveData.value =
                                newMessage
                        },
                        { error ->
                            DatingLogger.error("GroupChatActivityViewModel", "afterAddingMessage: convert Message 2 GroupMessage error", error)
                        }
                    )
            )
        }
    }

    /**
     * Removals, clears and updates from the store have no effect on the LiveData this object
     * exposes.
     */
    override fun beforeRemovingMessages(chat: Chat?, messages: List<Message>?) {

    }

    override fun afterClearMessages(chat: Chat?) {

    }

    override fun afterUpdateMessage(chat: Chat?, message: Message?) {

    }

    override fun onCleared() {
        super.onCleared()
        // Subscriptions are cleared first, so no pending load or conversion can post to LiveData
        // after clearing.
        disposables.clear()
        chat?.let {
            chatStoreService.removeMessageListener(it, this)
            // A chat with no latest message is removed from the store, and the result of that
            // removal is ignored.
            if (it.latestMsg == null) {
                chatStoreService?.removeChat(it, object : Completion {
                    override fun onSuccess() {

                    }

                    override fun onFailed(error: Error?) {
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Each value lists a label string resource, an icon drawable resource and a trailing
         * number, in that order, so readers have to take them by position.
         */
        val extendItems: Map<String, List<Int>> = mapOf(
            Pair("extend_item_pic", listOf(R.string.im_message_list_take_pic, R
                .drawable.im_message_list_choose_pic_icon,
                1)),
            Pair("extend_item_camera", listOf(R.string.im_message_list_camera, R
                .drawable.im_message_list_camera_icon,
                3))
        )
    }

}
