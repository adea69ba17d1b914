/*
 * Wraps the HMR chat SDK in one process-wide object that opens a session, joins a chat room, sends
 * text and passes room and message events to a single IMessageBroadReceiver. Callers run init
 * first, then openAndJoin. If init was told not to initialise HMR, openAndJoin joins straight
 * away; otherwise OpenCompletion joins and registers both listeners once the open succeeds. The
 * current uid and topSid live in object fields that the nested completions and listeners read, so
 * the last joined room decides which incoming messages are passed on. A rejoin loop runs on the
 * main-thread handler: MemberEventListener starts it, JoinRoomCompletion stops or repeats it, and
 * leaveChatRoom cancels it.
 */
package tv.athena.live.basesdk.channel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.chatroom.Challenges
import com.syroren.im.chatroom.ChatRoomService
import com.syroren.im.model.auth.TokenProvider
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.model.id.ChatRoom
import com.syroren.im.model.id.User
import com.syroren.im.model.kick.KickOff
import com.syroren.im.service.ChatService
import tv.athena.live.utils.AthliveLog

object ChannelSDKManager {
    /**
     * Shared log tag, also used by every nested completion and listener.
     */
    val tag = "ChannelSDKManager"
    /**
     * Set only by openAndJoin; beforeReceivingMessage drops incoming texts whose sender equals
     * this id, because beforeSendingMessage has already passed them to the receiver.
     */
    private var uid: Long = 0
    /**
     * Set by joinChatRoom before the join result is known, so a failed join still leaves it
     * pointing at the room that was attempted.
     */
    private var topSid: Long = 0
    /**
     * Becomes true after a successful join and false in leaveChatRoom; no rejoin is scheduled
     * while it is false.
     */
    private var mIsRetrying = false
    /**
     * Becomes true when the current room reports a type 1 leave and a rejoin is posted; a
     * successful join clears it.
     */
    private var mIsPendingRetry = false
    /**
     * Room id from the most recent onMemberLeaved event for any room; the retry runnable rejoins
     * this id.
     */
    private var mRetryTopSid: Long = 0

    /**
     * Bound to the main looper, so delayed rejoins run on the main thread; leaveChatRoom clears
     * every pending post on this handler.
     */
    var mMainHandler: Handler? = Handler(Looper.getMainLooper())
        private set
    private var needInitHMR = true
    private var region: String = "china"
    private var chatRoomRegion = "chn"
    /**
     * Checks both flags when it runs rather than when it is posted, so a leave during the 3000 ms
     * delay turns it into a no-op. It passes a null callback, so the caller of the first join
     * hears nothing about retries.
     */
    var mRetryRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (mIsRetrying && mIsPendingRetry) {
                AthliveLog.logInfo(
                    tag, "should retry again,mTopSid =" +
                            "$topSid" +
                            " ,mRetryTopSid = $mRetryTopSid"
                )
                joinChatRoom(ChatRoom(mRetryTopSid), null)
            }
        }
    }
        private set

    /**
     * Public view of mIsRetrying that the nested classes use.
     */
    var isRetrying: Boolean
        get() {
            return mIsRetrying
        }
        set(it) {
            mIsRetrying = it
        }

    var isPendingRetry: Boolean
        get() {
            return mIsPendingRetry
        }
        set(it) {
            mIsPendingRetry = it
        }
    var retryTopSid: Long
        get() {
            return mRetryTopSid
        }
        set(it) {
            mRetryTopSid = it
        }

    private var memberListener: ChatRoomService.MemberListener? = null
    private var broadReceiver: IMessageBroadReceiver? = null
    private var messageListener: ChatService.MessageListener? = null

    fun getUid() : Long {
        return uid
    }

    fun getTopSid() : Long {
        return topSid
    }

    /**
     * Stores both regions and the flag even when it returns early, because later joins and opens
     * read them. TextUtils.isEmpty covers both null and "", so the token!! inside the provider
     * cannot throw. The provider returns the same token bytes for any requested id.
     */
    fun init(appContext: Context, appId: Long, token: String?, region: String, needInitHMR: Boolean, chatRoomRegion: String) {
        this.region = region
        this.chatRoomRegion = chatRoomRegion
        this.needInitHMR = needInitHMR
        if (!this.needInitHMR) {
            AthliveLog.logInfo(tag, "needInitHMR = $needInitHMR")
            return
        }
        if (TextUtils.isEmpty(token)) {
            HMR.init(appContext, appId, null)
        } else {
            HMR.init(appContext, appId, object : TokenProvider {
                override fun getToken(id: Long): ByteArray {
                    return token!!.toByteArray()
                }
            })
        }
    }

    /**
     * 设置语聊房所在区
     */
    fun setChatRoomRegion(region: String) {
        // A null or empty value is ignored and the previous region stays; joinChatRoom applies the
        // region before every join.
        if (!TextUtils.isEmpty(region)) {
            chatRoomRegion = region
            AthliveLog.logInfo(tag, "region =" + region + ", mChatRoomRegion = $chatRoomRegion")
        }
    }

    /**
     * Records uid before either branch, so the self-echo filter in ChatMessageListener uses it
     * even when HMR was never opened here.
     */
    fun openAndJoin(uid: Long, topSid: Long, callBack: Callback.IJoinChannelCallback?) {
        AthliveLog.logInfo(tag, "current uid = $uid")
        this.uid = uid
        if (!needInitHMR) {
            AthliveLog.logInfo(tag, "join Drect")
            joinChatRoom(ChatRoom(topSid), callBack)
            addMemberListener()
            addMessageListener()
            return
        }
        // An already opened session is closed before a new open under this uid; close reports only
        // through CloseCompletion's log.
        val hasOpen: HMR.State? = HMR.getState()
        if (hasOpen == HMR.State.Opened) {
            AthliveLog.logInfo(tag, "preHasOpen")
            closeHmr()
        }
        val openCompletion: HMR.Completion = OpenCompletion(topSid, callBack)
        HMR.open(uid, region, null, openCompletion)
    }

    fun closeHmr() {
        HMR.close(CloseCompletion())
    }

    /**
     * If the ChatRoomService lookup returns null, neither call runs and callBack is never invoked.
     */
    fun joinChatRoom(room: ChatRoom, callBack: Callback.IJoinChannelCallback?) {
        AthliveLog.logInfo(tag, "joinChatRoom room = $room,region = $chatRoomRegion")
        topSid = room.id

        HMR.getService(ChatRoomService::class.java)?.setRegion(chatRoomRegion)
        HMR.getService(ChatRoomService::class.java)?.join(room, HashMap<String, String>(), JoinRoomCompletion(callBack))
    }

    /**
     * 离开房间
     */
    fun leaveChatRoom(room: ChatRoom, callBack: Callback.ILeaveChannelCallback?) {
        // Clearing isRetrying first means the member-leave event caused by this leave cannot
        // schedule a rejoin, and removing callbacks cancels any rejoin already queued.
        isRetrying = false
        mMainHandler?.removeCallbacksAndMessages(null)

        HMR.getService(ChatRoomService::class.java)
            ?.leave(
                room,
                LeaveRoomCompletion(
                    callBack,
                    room
                )
            )
    }

    /**
     * Creates the listener once and reuses that same instance, so removeMemberListener can
     * unregister exactly what was added.
     */
    fun addMemberListener() {
        if (memberListener == null) {
            memberListener = MemberEventListener()
        }
        HMR.getService(ChatRoomService::class.java)?.addMemberListener(memberListener!!)
    }

    /**
     * Keeps the instance after removal, so a later addMemberListener registers the same object
     * again.
     */
    fun removeMemberListener() {
        if (memberListener != null) {
            HMR.getService(ChatRoomService::class.java)?.removeMemberListener(memberListener!!)
        }
    }

    /**
     * Only one receiver is held; setting a new one replaces the previous one.
     */
    fun setBroadReceiver(receiver: IMessageBroadReceiver) {
        broadReceiver = receiver
    }

    /**
     * receiver注销
     */
    fun clearBroadReceiver() {
        broadReceiver = null
    }

    /**
     * Delegates unchanged to sendTextWithExtra.
     */
    fun sendTextMessage(userId: Long, room: ChatRoom, message: String, appExtra: String?, callBack: Callback.ISendMessageCallback?) {
        sendTextWithExtra(userId, room, message, appExtra, callBack)
    }

    fun sendTextWithExtra(
        userId: Long,
        room: ChatRoom,
        message: String,
        appExtra: String?,
        callBack: Callback.ISendMessageCallback?
    ) {
        // The message is addressed to the room and carries the text as Text content; appExtra may
        // be null.
        val msg = Message(room, Text(message))
        msg.appExtra = appExtra
        HMR.getService(ChatService::class.java)?.send(
            msg, SendMessageCompletion(
                msg,
                callBack,
                room,
                userId
            ))
    }

    /**
     * Same lazy single-instance rule as addMemberListener, so removal matches the registered
     * listener.
     */
    fun addMessageListener() {
        if (messageListener == null) {
            messageListener = ChatMessageListener()
        }
        HMR.getService(ChatService::class.java)?.addMessageListener(null, messageListener!!)
    }

    fun removeMessageListener() {
        if (messageListener != null) {
            HMR.getService(ChatService::class.java)?.removeMessageListener(null, messageListener!!)
        }
    }


    class UnmuteMemberCompletion(private val user: User) : HMR.Completion {
        override fun onSuccess() {
            AthliveLog.logInfo(tag, "unMuteMember success user = $user")
        }

        override fun onFailed(err: Error?) {
            AthliveLog.logInfo(tag, "unMuteMember failed user = $user")
        }
    }

    class AdminCompletion(private val user: User) : HMR.Completion {
        override fun onSuccess() {
            AthliveLog.logInfo(tag, "admin success user = $user")
        }

        override fun onFailed(err: Error?) {
            AthliveLog.logInfo(tag, "admin failed user = $user")
        }
    }

    class CloseCompletion : HMR.Completion {
        override fun onSuccess() {
            AthliveLog.logInfo(tag, "close success")
        }

        override fun onFailed(err: Error?) {
            if (err != null) {
                AthliveLog.logInfo(tag, "  close failure $err")
            }
        }
    }

    class MuteMemberCompletion(private val user: User) : HMR.Completion {
        override fun onSuccess() {
            AthliveLog.logInfo(tag, "muteMember success user = $user")
        }

        override fun onFailed(err: Error?) {
            AthliveLog.logInfo(tag, "muteMember failed user = $user")
        }
    }

    /**
     * Holds the room id and caller callback until the open finishes, then joins and registers both
     * listeners in that order. If the open fails with a null error, the callback is never called.
     */
    class OpenCompletion(
        private val topSid: Long,
        private val callBack: Callback.IJoinChannelCallback?
    ) : HMR.Completion {
        override fun onSuccess() {
            AthliveLog.logInfo(tag, "open success")
            joinChatRoom(
                ChatRoom(topSid),
                callBack
            )
            addMemberListener()
            addMessageListener()
        }

        override fun onFailed(err: Error?) {
            if (err != null) {
                AthliveLog.logInfo(tag, "open failed $err")
                if (callBack != null) {
                    callBack.onFailed(err.code, err.toString())
                }
            }
        }
    }

    /**
     * Reports success as code 0 with the left room's id. A failure with a null error is only
     * dropped, and the callback is not told.
     */
    class LeaveRoomCompletion(
        private val callBack: Callback.ILeaveChannelCallback?,
        private val room: ChatRoom
    ) : HMR.Completion {
        override fun onSuccess() {
            AthliveLog.logInfo(tag, "leaveRoom success")
            if (callBack != null) {
                callBack.onSuccess(0, room.id)
            }
        }

        override fun onFailed(err: Error?) {
            if (err != null) {
                AthliveLog.logInfo(tag, "leaveRoom failed")
                if (callBack != null) {
                    callBack.onFailed(err.code, err.toString())
                }
            }
        }
    }

    /**
     * On success it turns on the rejoin loop and clears any pending retry, then reports code 0
     * with the object's topSid, which is the most recently requested room rather than one stored
     * in this completion.
     */
    class JoinRoomCompletion(private val callBack: Callback.IJoinChannelCallback?) : Challenges.JoiningCompletion {
        override fun onSucceed() {
            AthliveLog.logInfo(tag, "joinRoom Success mTopsid = $topSid")
            isRetrying = true
            isPendingRetry = false
            callBack?.onSuccess(0, topSid)
        }

        /**
         * Posts another rejoin only while a retry is pending and the last left room is the current
         * room. Example: room 100 reports a type 1 leave, so retryTopSid is 100; the retry join of
         * 100 fails, 100 equals topSid, so another attempt follows 3000 ms later until one
         * succeeds or leaveChatRoom runs.
         */
        override fun onFailure(error: Error) {
            AthliveLog.logInfo(tag, "joinRoom failed error = $error")
            AthliveLog.logInfo(
                tag, "joinChatRoom fail mRetryTopSid =" +
                        "$retryTopSid" +
                        ",mTopSid = $topSid"
            )
            // 重试加入仍失败时，3秒后再次重试
            if (isPendingRetry && isRetrying && retryTopSid == topSid) {
                mMainHandler?.postDelayed(mRetryRunnable, 3000)
            }
            callBack?.onFailed(error.code, error.toString())
        }

        /**
         * Join challenges are ignored, so a room that sends one gets no answer from this code.
         */
        override fun onReceiveChallenge(challenge: Challenges.AppChallenge?) {
        }

        override fun onReceiveChallenge(challenge: Challenges.Password?) {
        }

    }

    /**
     * Only logs the created room id; a null room or null error produces no output.
     */
    class CreateRoomCompletion : HMR.CompletionArg<ChatRoom> {
        override fun onSuccess(room: ChatRoom?) {
            onChatRoomCreated(room)
        }

        fun onChatRoomCreated(room: ChatRoom?) {
            if (room != null) {
                AthliveLog.logInfo(tag, "charroom  " + room.id)
            }
        }

        override fun onFailed(err: Error?) {
            if (err != null) {
                AthliveLog.logInfo(tag, "create error $err")
            }
        }
    }

    class RevokeAdminCompletion(private val user: User) : HMR.Completion {
        override fun onSuccess() {
            AthliveLog.logInfo(tag, "revokeAdmin success user = $user")
        }

        override fun onFailed(err: Error?) {
            AthliveLog.logInfo(tag, "revokeAdmin failed user = $user")
        }
    }

    class DismissRoomCompletion : HMR.Completion {
        override fun onSuccess() {
            AthliveLog.logInfo(tag, "dismiss onSuccess")
        }

        override fun onFailed(err: Error?) {
            if (err != null) {
                AthliveLog.logInfo(tag, "dismissroom onFailed $err")
            }
        }
    }

    /**
     * Keeps the message, callback, room and sender id so the result can be reported without
     * looking anything up again.
     */
    class SendMessageCompletion(
        private val message: Message,
        private val callBack: Callback.ISendMessageCallback?,
        private val room: ChatRoom,
        private val userId: Long
    ) : HMR.Completion {
        override fun onSuccess() {
            AthliveLog.logInfo(tag, "sendTextHasExtra success = $message")
            // Reports code 0, the room id and the sending user's id.
            callBack?.onSuccess(0, room.id, userId)
        }

        /**
         * Code 3003 reports the sender alone, flagged true, to onReceiveDisableUserTextBroad, and
         * code 3007 calls onReceiveSensitiveWords(true). For any non-null error the caller then
         * gets zeros and a generic exception, so the SDK code is not passed on; a null error
         * produces no callback.
         */
        override fun onFailed(err: Error?) {
            if (err != null) {
                AthliveLog.logInfo(tag, "sendTextHasExtra failed = $err")
                if (err.code == 3003) {
                    val set = hashSetOf(User(userId))
                    broadReceiver?.onReceiveDisableUserTextBroad(topSid, userId, true, set)
                }
                if (err.code == 3007) {
                    broadReceiver?.onReceiveSensitiveWords(true)
                }
                callBack?.onFailed(0, 0, Exception("error"))
            }
        }
    }

    /**
     * Forwards mute, unmute and kick events to broadReceiver and drives the rejoin loop from leave
     * events; the other events are ignored.
     */
    class MemberEventListener : ChatRoomService.MemberListener {
        override fun onMemberCountChanged(chatRoom: ChatRoom, userCount: Int) {}

        override fun onMemberJoined(chatRoom: ChatRoom, user: MutableList<User>) {}

        override fun onMemberLeaved(chatRoom: ChatRoom, user: List<User>, type: Int, reason: String) {
            AthliveLog.logInfo(
                tag,
                "onMemberLeaved mTopSid = $topSid, chatRoomId = ${chatRoom.id},type = $type"
            )
            // Updated for every leave event of any room and type, before the check below.
            retryTopSid = chatRoom.id
            // 已加入的当前房间以type为1离开时，3秒后重新加入
            if (isRetrying && type == 1 && topSid == chatRoom.id) {
                isPendingRetry = true
                mMainHandler?.postDelayed(mRetryRunnable, 3000)
            }
        }

        /**
         * Reports the operator's id and the affected users with the flag set to true; the room id
         * comes from topSid, not from chatRoom.
         */
        override fun onMemberMuted(chatRoom: ChatRoom, operator: User, user: Set<User>, reason: String?) {
            broadReceiver?.onReceiveDisableUserTextBroad(topSid, operator.id, true, user)
        }

        /**
         * Same as onMemberMuted, but with the flag set to false.
         */
        override fun onMemberUnmuted(chatRoom: ChatRoom, operator: User, user: Set<User>, reason: String?) {
            broadReceiver?.onReceiveDisableUserTextBroad(topSid, operator.id, false, user)
        }

        /**
         * Passes the kicked users with 0 as the last argument; the KickOff details are not
         * forwarded.
         */
        override fun onMemberKicked(chatRoom: ChatRoom, operator: User, fellow: List<User>, kickOff: KickOff) {
            broadReceiver?.onReceiveKickOffUserBroad(topSid, operator.id, fellow, 0)
        }

        override fun onRoleAdded(chatRoom: ChatRoom, role: String, operator: User, fellow: User) {
        }

        override fun onRoleRemoved(chatRoom: ChatRoom, role: String, operator: User, fellow: User) {
        }

        override fun onUserInfoSet(chatRoom: ChatRoom, fellow: User, infoMap: Map<String, String>) {}

    }

    /**
     * Passes text to broadReceiver only from chat-room messages, including the user's own sends,
     * and uses topSid for both room arguments with local clock time.
     */
    class ChatMessageListener : ChatService.MessageListener {
        override fun beforeSendingMessage(message: Message) {
            AthliveLog.logInfo(
                tag, "send mTopSid = " +
                        "$topSid"
            )
            // An outgoing text goes to the receiver before the SDK sends it, so the receiver shows
            // it even if the send later fails.
            if (message.content != null && message.content is Text) {
                if (message.receiver !is ChatRoom) {
                    AthliveLog.logErrorFormatted(tag, "this receiver receiver is not ChatRoom")
                    return
                }
                broadReceiver?.onReceiveTextChatBroad(
                    System.currentTimeMillis(),
                    message.sender.id,
                    topSid,
                    topSid,
                    (message.content as Text).text,
                    message.appExtra
                )
            } else {
                AthliveLog.logInfo(tag, "the message is Not Text")
            }
        }

        override fun afterSendingMessage(message: Message) {
        }

        /**
         * An incoming message must pass three checks in order before it is forwarded: a chat-room
         * receiver, a sender other than uid, and a receiver id equal to topSid.
         */
        override fun beforeReceivingMessage(message: Message) {
            if (message.receiver !is ChatRoom) {
                AthliveLog.logErrorFormatted(tag, "this message receiver is not ChatRoom")
                return
            }
            if (message.content != null && message.content is Text) {
                // Own messages are dropped here because beforeSendingMessage already forwarded
                // them, which prevents a duplicate.
                if (message.sender.id == uid) {
                    AthliveLog.logInfo(
                        tag, "发给自已在Send中接收过滤掉 senderId = " +
                                "${message.sender.id},mUserId = $uid"
                    )
                    return
                }
                // Texts for any room other than the last joined one are dropped, so events from a
                // previous room are ignored after switching rooms.
                if (topSid != message.receiver.id) {
                    AthliveLog.logInfo(
                        tag, "not send to Current topSid = " +
                                "$topSid" +
                                ", recieverId = " + message.receiver.id
                    )
                    return
                }
                AthliveLog.logInfo(
                    tag,
                    "receive mTopSid = " +
                            "$topSid" +
                            " ,reciever uid = " + message.receiver.id + ",send uid = " + message.sender.id
                )
                broadReceiver?.onReceiveTextChatBroad(
                    System.currentTimeMillis(),
                    message.sender.id,
                    topSid,
                    topSid,
                    (message.content as Text).text,
                    message.appExtra
                )
            } else {
                AthliveLog.logInfo(tag, "the message is Not Text")
            }
        }

        override fun afterReceivingMessage(message: Message) {
        }

        override fun onRevokeMessage(message: Message) {
        }
    }
}
