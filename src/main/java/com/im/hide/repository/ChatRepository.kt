/*
 * Wraps callback-based IM services (chat store, blacklist) and relation queries as RxJava
 * Observables for the chat screens. Most methods use Observable.create: the request starts on
 * subscribe, and the callback passes its result to the emitter after checking isDisposed. Failures
 * surface as DlThrowable with code -110110 unless the callback already supplies one. getChat2
 * feeds getMessagesBefore, and getAcceptedInviteMessages chains loadTargetMessages into
 * acceptInviteMessages; the two private objects back getUserPair and getSystemNotifyTarget. None
 * of the create blocks here calls onComplete, so their streams end only through an error or
 * disposal.
 */
package com.im.hide.repository

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserOnlineState
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.model.Chat
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.store.FetchingClauses
import com.syroren.im.model.id.Identifiable
import com.syroren.im.model.id.User
import com.syroren.im.service.BlacklistService
import com.syroren.im.service.ChatStoreService
import com.im.hide.customcontent.InviteInGroupContent
import com.im.hide.format.ContentFilters
import com.im.hide.helper.RelationHelper
import com.im.hide.model.FriendStatus
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.BiFunction
import tv.athena.auth.api.AuthModelHolder
import tv.athena.util.NetworkUtil

object ChatRepository {

    /**
     * Looked up through HMR on every access rather than stored. When the lookup yields null, the
     * ?. calls below skip the request, so the Observable emits nothing.
     */
    private val chatStoreService get() = HMR.getService(ChatStoreService::class.java)

    private val blacklistService get() = HMR.getService(BlacklistService::class.java)

    /**
     * SystemNotifyFetcher runs on every subscription, and its scan of stored chats happens
     * synchronously on the subscribing thread.
     */
    fun getSystemNotifyTarget(): Observable<Identifiable> = Observable.create(SystemNotifyFetcher)

    /**
     * 获取appSession。
     *
     * @param target [Identifiable]
     *
     * @return [Observable]<[Chat!]>
     */
    fun getChat2(target: Identifiable) = Observable.create<Chat> { emitter ->
        val chat = chatStoreService?.getChat(target)
        // A chat already in the store is emitted at once, without a disposal check, and createChat
        // is skipped.
        if (chat != null) {
            emitter.onNext(chat)
            return@create
        }

        chatStoreService?.createChat(target, object : HMR.CompletionArg<Chat?> {

            override fun onSuccess(arg: Chat?) {
                DatingLogger.debug(
                    "ChatRepository", "ChatStoreService#createChat#onSuccess: arg = $arg"
                )

                if (!emitter.isDisposed) {
                    // A successful creation that yields no chat is still turned into an error.
                    if (arg == null) {
                        emitter.onError(DlThrowable(-110110, "getChat#ChatStoreService#createChat#onSuccess: chat == null"))
                    } else {
                        emitter.onNext(arg)
                    }
                }
            }

            override fun onFailed(err: Error?) {
                DatingLogger.error(
                    "ChatRepository", "ChatStoreService#createChat#onFailed: err = $err"
                )
                if (!emitter.isDisposed) {
                    // A failed creation is not final: the store is queried again, and a chat found
                    // now is emitted instead of the error.
                    val tempChat = chatStoreService.getChat(target)
                    if (tempChat != null) {
                        emitter.onNext(tempChat)
                    } else {
                        emitter.onError(DlThrowable(-110110, "getChat#ChatStoreService#createChat#onFailed: err = $err"))
                    }
                }
            }
        })
    }

    /**
     * zip pairs the first emission of each user lookup. UserPairMapper then orders the pair as
     * (current user, other user) whichever source emits first.
     */
    fun getUserPair(uid: Long) = Observable.zip(
        UserInfoRepository.getMyUserInfo(),
        UserInfoRepository.getUserInfo(uid),
        UserPairMapper
    )

    fun getOppositeOnlineStatus(oppositeUid: Long) = Observable.create<UserOnlineState> { emitter ->

        val isNetworkAvailable = NetworkUtil.isNetworkAvailable(AppConfig2.appContext)

        // An offline device gets an error before any request is made, instead of waiting on a
        // callback.
        if (!isNetworkAvailable) {
            emitter.onError(
                DlThrowable(
                    -110110,
                    "getOppositeOnlineStatus: Network unavailable, oppositeUid = $oppositeUid"
                )
            )
            return@create
        }

        RelationHelper.queryOnlineState(oppositeUid, object : IMessageCallback3<UserOnlineState> {
            override fun onMessageSuccess(userOnlineState: UserOnlineState?, code: Int, msg: String) {

                DatingLogger.debug(
                    "ChatRepository",
                    "getOppositeOnlineStatus#onMessageSuccess: code = $code, msg = $msg, " +
                            "response = $userOnlineState"
                )

                // A success without a body returns without emitting or erroring, so the subscriber
                // keeps waiting.
                if (userOnlineState == null) {
                    return
                }

                if (!emitter.isDisposed) {
                    emitter.onNext(userOnlineState)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.error(
                    "ChatRepository", "getOppositeOnlineStatus#onMessageFail: errorCode = $errorCode, ex = $ex"
                )

                if (!emitter.isDisposed) {
                    // The callback's own DlThrowable is passed through unchanged; only a null one
                    // is replaced by a generic error.
                    if (ex != null) {
                        emitter.onError(ex)
                    } else {
                        val newException = DlThrowable(
                            -110110, "getOppositeOnlineStatus#onMessageFail: unknown error"
                        )
                        emitter.onError(newException)
                    }
                }
            }
        })
    }

    /**
     * 会话拉历史消息。
     */
    fun getMessagesBefore(target: Identifiable, message: Message? = null) = getChat2(target)
        .flatMap { chat ->
            Observable.create<List<Message>> { emitter ->

                val clauses = FetchingClauses()
                    .setLimit(15)
                // The anchor is optional; when it is null, only the limit of 15 applies to the
                // fetch.
                if (message != null) {
                    clauses.setBeforeMessage(message)
                }

                chatStoreService?.fetchMessages(chat, clauses, object : HMR.CompletionArg<List<Message>?> {
                    override fun onSuccess(arg: List<Message>?) {

                        DatingLogger.debug(
                            "ChatRepository", "loadMessageList#onSuccess: messageList = $arg"
                        )

                        if (!emitter.isDisposed) {
                            if (arg == null) {
                                emitter.onError(DlThrowable(-110110, "loadMessageList#onSuccess: messageList = null"))
                            } else {
                                // Filtering runs after the limit, so a page can be shorter than 15
                                // while more history remains. For example, 15 fetched with 2
                                // rejected by ContentFilters.isAllowed yields 13.
                                emitter.onNext(arg.filter { ContentFilters.isAllowed(it) })
                            }
                        }
                    }

                    override fun onFailed(err: Error?) {
                        DatingLogger.error(
                            "ChatRepository", "loadMessageList#onFailed: err = $err"
                        )

                        if (!emitter.isDisposed) {
                            emitter.onError(DlThrowable(-110110, "loadMessageList#onFailed: err = $err"))
                        }
                    }
                })
            }
        }

    /**
     * 查询是否被拉黑。
     *
     * @param userId [Long]
     *
     * @return [Observable]<[Boolean]>
     */
    fun getBlockStatus(userId: Long) = Observable.create<Boolean>({ emitter ->

        blacklistService?.isBlocked(User(userId), object : HMR.CompletionArg<Boolean?> {
            override fun onSuccess(arg: Boolean?) {

                DatingLogger.debug(
                    "ChatRepository", "queryBlockStatus#onSuccess: isBlock = $arg"
                )

                if (!emitter.isDisposed) {
                    // A null result is read as not blocked.
                    emitter.onNext(arg?:false)
                }
            }

            override fun onFailed(err: Error?) {
                // Failures still reach the subscriber as a DlThrowable after logging.
                DatingLogger.debug(
                    "ChatRepository", "queryBlockStatus#onFailed: occur err = $err"
                )

                if (!emitter.isDisposed) {
                    emitter.onError(
                        DlThrowable(
                            -110110, "queryBlockStatus#onFailed: occur err = $err"
                        )
                    )
                }
            }
        })
    })

    fun getFriendStatus(oppositeUid: Long) = Observable.create<Int> { emitter ->

        val isNetworkAvailable = NetworkUtil.isNetworkAvailable(AppConfig2.appContext)

        if (!isNetworkAvailable) {
            emitter.onError(
                DlThrowable(
                    -110110,
                    "getFriendStatus: Network unavailable, oppositeUid = $oppositeUid"
                )
            )
            return@create
        }

        RelationHelper.queryFriendStatus(oppositeUid, object : IMessageCallback3<FriendStatus> {

            override fun onMessageSuccess(friendStatus: FriendStatus?, code: Int, msg: String) {

                DatingLogger.debug(
                    "ChatRepository", "getFriendStatus#onMessageSuccess： code = $code, msg = $msg, response = $friendStatus"
                )

                if (friendStatus == null) {
                    return
                }

                // relations is keyed by uid. If the map is missing or has no entry for
                // oppositeUid, nothing is emitted and the subscriber keeps waiting.
                val status = friendStatus.relations?.get(oppositeUid) ?: return

                if (emitter.isDisposed) {
                    return
                }

                emitter.onNext(status)
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {

                DatingLogger.error(
                    "ChatRepository", "getFriendStatus#onMessageFail: errorCode = $errorCode, ex = $ex"
                )

                if (emitter.isDisposed) {
                    return
                }

                if (ex != null) {
                    emitter.onError(ex)
                } else {
                    val newException = DlThrowable(
                        -110110, "getFriendStatus#onMessageFail: errorCode = $errorCode, ex = $ex"
                    )
                    emitter.onError(newException)
                }
            }
        })
    }

    /**
     * 获取已经被接受的群聊邀请消息信令。
     *
     * @param chat [Chat]
     *
     * @param groupId [Long]
     *
     * @return [Observable]<[List]<[Message]>>
     */
    fun getAcceptedInviteMessages(chat: Chat, groupId: Long) = loadTargetMessages(chat, groupId)
        .flatMap { list ->
            acceptInviteMessages(chat, list)
        }

    /**
     * 加载对应群聊中已经被邀请的群聊消息信令。
     *
     * @param chat [Chat]
     * @param groupId [Long]
     *
     * @return [Observable]<[List]<[Message]>>
     */
    private fun loadTargetMessages(chat: Chat, groupId: Long) = Observable.create<List<Message>> { emitter ->

        val clauses = FetchingClauses()

        // These clauses set no limit and no anchor, unlike the 15-message page in
        // getMessagesBefore.
        chatStoreService?.fetchMessages(chat, clauses, object : HMR.CompletionArg<List<Message>?> {

            override fun onSuccess(arg: List<Message>?) {

                DatingLogger.debug(
                    "ChatRepository", "loadTargetMessageList#onSuccess: list = $arg"
                )

                // A null list emits nothing and raises no error.
                arg?.let { list ->
                    if (!emitter.isDisposed) {
                        emitter.onNext(list.filter { message ->

                            val content = message.content

                            // Only invites for this groupId that the current user did not send,
                            // per isMeSend, pass. Any other content type is dropped.
                            return@filter if (content is InviteInGroupContent) {
                                (!content.isMeSend(message))
                                        &&
                                        (content.getGroupId() == groupId)
                            } else {
                                false
                            }
                        })
                    }
                }
            }

            override fun onFailed(err: Error?) {

                DatingLogger.error(
                    "ChatRepository", "loadTargetMessageList#onFailed: err = $err"
                )

                if (!emitter.isDisposed) {
                    emitter.onError(DlThrowable(-110110, "loadTargetMessageList#onFailed: err = $err"))
                }
            }
        })
    }

    /**
     * 对让所有对应群聊中已经被邀请的群聊消息信令进行处理，确保得到的所有消息都已经被处理过了。
     *
     * @param chat [Chat]
     * @param messageList [List]<[Message]>
     *
     * @return [Observable]<[List]<[Message]>>
     */
    private fun acceptInviteMessages(chat: Chat, messageList: List<Message>) : Observable<List<Message>>{
        // buffer() does not accept a count of 0
        if (messageList.isEmpty()) {
            return Observable.just(emptyList())
        }
        // Each input message is emitted exactly once, either in the loop or from one of the update
        // callbacks. buffer(messageList.size) therefore releases one list once every message is
        // accounted for. With three messages, one already marked hasAccepted, that one is emitted
        // in the loop, and the list appears after the two update callbacks return.
        return Observable.create<Message> { emitter ->

            for (message in messageList) {

                // Messages already marked are passed through without another update call.
                if (message.appExtra == "hasAccepted") {
                    if (emitter.isDisposed) {
                        return@create
                    }
                    emitter.onNext(message)
                    continue
                }

                //更改邀请消息中的 extra 标记成已加入。
                message.appExtra = "hasAccepted"

                //接受群聊邀请。
                ContentFilters.updateInviteMessage(chat, message, {

                    DatingLogger.debug(
                        "ChatRepository", "updateInviteInGroupContentReceivedMessageList#onSuccess"
                    )

                    // The updated message is emitted from the callback, so its position in the
                    // buffered list follows callback order, not input order.
                    if (!emitter.isDisposed) {
                        emitter.onNext(message)
                    }

                }, { err ->
                    DatingLogger.error(
                        "ChatRepository", "updateInviteInGroupContentReceivedMessageList#onFailed: " +
                                "occur error $err"
                    )

                    // A failed update still emits the message, which keeps the buffer count whole.
                    // The hasAccepted mark was set on the local object before the call.
                    if (!emitter.isDisposed) {
                        emitter.onNext(message)
                    }
                })
            }

        }.buffer(messageList.size)
    }

    /**
     * Backs getUserPair. For example, with t1.uid = 7, t2.uid = 9 and current uid 9, the result is
     * (t2, t1). If neither uid matches, the else branch also returns (t2, t1).
     */
    private object UserPairMapper : BiFunction<UserInfo, UserInfo, Pair<UserInfo, UserInfo>> {

        override fun apply(t1: UserInfo, t2: UserInfo): Pair<UserInfo, UserInfo> {

            // zip gives no guarantee about which argument is the current user, so the pair is
            // ordered by uid: first is the user whose uid matches AuthModelHolder.getUid(), second the
            // other one.
            return if (t1.uid == AuthModelHolder.getUid()) {
                Pair(t1, t2)
            } else {
                Pair(t2, t1)
            }
        }
    }

    /**
     * Backs getSystemNotifyTarget. It scans every stored chat for target id 100001L and emits the
     * target of the first match.
     */
    private object SystemNotifyFetcher : ObservableOnSubscribe<Identifiable> {

        override fun subscribe(emitter: ObservableEmitter<Identifiable>) {

            //获取Identifiable.
            val chats = chatStoreService?.getChats()
            val list = chats?.filter { chat ->
                return@filter chat.target.id == 100001L
            }

            // Disposal is checked once, after the synchronous scan, before anything is emitted.
            if (emitter.isDisposed) {
                return
            }

            // A null chat list and a list with no matching chat end in the same error.
            if (list == null || list.isEmpty()) {
                val newException = DlThrowable(-110110, "can not get system notify appSession")
                emitter.onError(newException)
            } else {
                emitter.onNext(list.first().target)
            }
        }
    }
}
