/*
 * Turns stored group-chat messages into GroupMessage values that pair each message with sender
 * display data, and also fetches group info and group member info for callers. getGroupMessageList
 * and getGroupMessage build cold Observables; on each subscription they query the chat store, then
 * the group service for sender member info, and push results through the emitter from the service
 * callbacks. When a member lookup reports per-user errors, fetchUserBusinessData zips a user-info
 * fetch with a remote "mgetShouhu" call, whose JSON reply is parsed by the nested callback chain
 * at the end of the file. All conversions read the shared currentUid, so callers should set it
 * before subscribing.
 */
package com.im.hide.group.repository

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.MgetShouhuVO
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import com.syroren.im.HMR
import com.syroren.im.model.Chat
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.group.GroupInfo
import com.syroren.im.model.chat.group.GroupMemberInfo
import com.syroren.im.model.chat.group.GroupMemberPropertyKeys
import com.syroren.im.model.chat.group.GroupPropertyKeys
import com.syroren.im.model.chat.store.FetchingClauses
import com.syroren.im.model.id.Group
import com.syroren.im.model.id.User
import com.syroren.im.service.ChatStoreService
import com.syroren.im.service.GroupService
import com.im.hide.customcontent.GroupNotifyContent
import com.im.hide.model.GroupMessage
import com.im.hide.model.GroupMessageBusinessData
import com.im.hide.model.GroupMessageBusinessDataFactory.fromMemberInfo
import com.im.hide.model.GroupMessageBusinessDataFactory.fromUserInfo
import com.im.hide.repository.UserInfoRepository
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * Process-wide singleton; its two IM services are looked up once when the object initializes and
 * are shared by every call.
 */
object GroupChatRepository {

    /**
     * Nullable service: every call through it uses a safe call, so if the lookup returned null a
     * fetch simply never starts and its emitter never receives a value.
     */
    private val chatStoreService: ChatStoreService? = HMR.getService(ChatStoreService::class.java)

    private val groupService: GroupService? = HMR.getService(GroupService::class.java)

    /**
     * Passed as the first argument to every fromUserInfo and fromMemberInfo call. Its default of 0
     * is used until a caller assigns it, so messages converted earlier are built with 0.
     */
    var currentUid = 0L

    /**
     * With a null message the newest page of up to 15 messages is loaded; with a message, the page
     * that precedes it, which lets callers page backwards by passing the oldest message they hold.
     */
    fun getGroupMessageList(chat: Chat, message: Message? = null): Observable<List<GroupMessage>> {
        return Observable.create(GroupMessageListObservable(message, chat))
    }

    private class GroupMessageListObservable(
        private val message: Message?,
        private val chat: Chat
    ) : ObservableOnSubscribe<List<GroupMessage>> {
        override fun subscribe(emitter: ObservableEmitter<List<GroupMessage>>) {
            // Page size is fixed at 15 messages per fetch.
            val fetchingClauses = FetchingClauses().setLimit(15)
            message?.let(fetchingClauses::setBeforeMessage)
            chatStoreService?.fetchMessages(
                chat,
                fetchingClauses,
                object : HMR.CompletionArg<List<Message>> {
                    override fun onSuccess(messages: List<Message>?) {
                        DatingLogger.debug("GroupChatRepository", "GroupChatRepository#getGroupMessageList#onSuccess: $messages")
                        // A null list ends this subscription silently, with no emission and no
                        // error.
                        messages ?: return
                        convertMessageList(
                            chat = chat,
                            emitter = emitter,
                            messages = messages
                        )
                    }

                    // Failure is only logged; the subscriber receives no value and no error
                    // signal.
                    override fun onFailed(err: com.syroren.im.Error?) {
                        DatingLogger.error("GroupChatRepository", "GroupChatRepository#getGroupMessageList#onFailed: err = $err")
                    }
                }
            )
        }
    }

    fun getGroupMessage(chat: Chat, message: Message): Observable<GroupMessage> {
        return Observable.create(
            SingleMessageObservable(
                message = message,
                chat = chat
            )
        )
    }

    private class SingleMessageObservable(
        private val message: Message,
        private val chat: Chat
    ) : ObservableOnSubscribe<GroupMessage> {
        override fun subscribe(emitter: ObservableEmitter<GroupMessage>) {
            // Notification content needs no sender lookup, so it is emitted at once with default
            // business data.
            if (message.content is GroupNotifyContent) {
                val businessData = GroupMessageBusinessData()
                emitter.onNext(
                    GroupMessage(
                        message = message,
                        businessData = businessData
                    )
                )
            } else {
                // For any other content, convertMessage requires the chat target to be a Group.
                // For a non-group chat it returns without emitting.
                convertMessage(chat, emitter, message)
            }
        }
    }

    /**
     * The callback runs once for each returned info that matches groupId and has no reported
     * error, so it may run zero times. Nothing is called on failure.
     */
    fun getGroupInfo(groupId: Long, keys: GroupPropertyKeys, callback: (GroupInfo) -> Unit) {
        val group = Group(groupId)
        groupService?.fetchGroupList(
            setOf(group),
            keys,
            GroupInfoCallback(keys, groupId, callback)
        )
    }

    fun fetchUserInfoMap(users: Set<User>): Observable<Map<Long, UserInfo>> {
        // Users are reduced to a set of ids before the batch lookup, so duplicate users collapse
        // into one request entry.
        val ids = users.map(User::getId).toHashSet()
        return UserInfoRepository.getPatchUserInfo(ids)
    }

    fun fetchGroupMemberInfos(group: Group, userSet: Set<User>): Observable<Map<Long, GroupMemberInfo>> {
        return Observable.create(
            FetchMembersObservable(
                group = group,
                userSet = userSet
            )
        )
    }

    private class FetchMembersObservable(
        private val group: Group,
        private val userSet: Set<User>
    ) : ObservableOnSubscribe<Map<Long, GroupMemberInfo>> {
        override fun subscribe(emitter: ObservableEmitter<Map<Long, GroupMemberInfo>>) {
            groupService?.fetchGroupMembers(
                group,
                userSet,
                buildMemberPropertyKeys(),
                FetchMembersCallback(emitter)
            )
        }

        private class FetchMembersCallback(
            private val emitter: ObservableEmitter<Map<Long, GroupMemberInfo>>
        ) : HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, com.syroren.im.Error>> {
            override fun onSuccess(memberList: List<GroupMemberInfo>?, errors: Map<User, com.syroren.im.Error>?) {
                DatingLogger.debug("GroupChatRepository", "fetchMemberInfos#onSuccess: memberList = $memberList, errors = $errors")
                // A null list is dropped without emission. Otherwise infos are keyed by user id,
                // entries with no user are skipped, and a duplicated id keeps the last info in the
                // list.
                memberList ?: return
                emitter.onNext(
                    memberList.mapNotNull {
                        val user = it.user ?: return@mapNotNull null
                        user.id to it
                    }.toMap()
                )
            }

            /**
             * Only logged; the emitter gets neither a value nor an error here.
             */
            override fun onFailed(err: com.syroren.im.Error?) {
                DatingLogger.error("GroupChatRepository", "fetchMemberInfos#onFailed: err = $err")
            }

        }
    }

    private fun convertMessageList(chat: Chat, emitter: ObservableEmitter<List<GroupMessage>>, messages: List<Message>) {
        // A chat whose target is not a Group ends the conversion with no emission.
        val group = chat.target as? Group ?: return
        // Collects the distinct senders of non-notification messages. For example, 15 messages
        // from users 3, 3 and 8 plus notifications give the set {3, 8}.
        val set = messages.asSequence()
            .filter { it.content !is GroupNotifyContent }
            .map { User(it.sender.id) }
            .toSet()

        // An empty set means every message is a notification or the page is empty, so default
        // business data is emitted without any network call.
        if (set.isEmpty()) {
            emitter.onNext(
                messages.map { message ->
                    GroupMessage(
                        message = message,
                        businessData = GroupMessageBusinessData()
                    )
                }
            )
        } else {
            // 获取群里成员信息
            groupService?.fetchGroupMembers(
                group,
                set,
                buildMemberPropertyKeys(),
                ConvertMessageListCallback(
                    set = set,
                    emitter = emitter,
                    messages = messages
                )
            )
        }
    }

    private class ConvertMessageListCallback(
        private val set: Set<User>,
        private val emitter: ObservableEmitter<List<GroupMessage>>,
        private val messages: List<Message>
    ) : HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, com.syroren.im.Error>> {
        override fun onSuccess(groupMemberInfoList: List<GroupMemberInfo>?, error: Map<User, com.syroren.im.Error>?) {
            DatingLogger.debug("GroupChatRepository", "convertMessageList2GroupMessageList#onSuccess: groupMemberInfoList = $groupMemberInfoList, errors = $error")
            groupMemberInfoList ?: return
            // Without per-user errors, member info alone is used. If any user failed, server
            // business data is fetched for the whole sender set, not just the failed users, and
            // merged in as a second source.
            if (error.isNullOrEmpty()) {
                emitter.onNext(
                    mergeGroupMessages(
                        messages = messages,
                        memberInfos = groupMemberInfoList,
                        businessData = emptyList()
                    )
                )
            } else {
                // fetch business data from server
                fetchUserBusinessData(set)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { businessData ->
                            emitter.onNext(
                                mergeGroupMessages(
                                    messages = messages,
                                    memberInfos = groupMemberInfoList,
                                    businessData = businessData
                                )
                            )
                        },
                        { logError(it) }
                    )
            }
        }

        /**
         * When the whole member fetch fails, every message still gets an entry: mergeGroupMessages
         * falls back to data holding only the sender uid.
         */
        override fun onFailed(err: com.syroren.im.Error?) {
            DatingLogger.error("GroupChatRepository", "convertMessageList2GroupMessageList#onFailed: error = $err")
            emitter.onNext(
                mergeGroupMessages(
                    messages = messages,
                    memberInfos = emptyList(),
                    businessData = emptyList()
                )
            )
        }

        private fun logError(e: Throwable) {
            DatingLogger.error("GroupChatRepository", "getBusinessDataFromServer occur error", e)
        }

    }

    private fun convertMessage(chat: Chat, emitter: ObservableEmitter<GroupMessage>, message: Message) {
        val group = chat.target as? Group ?: return
        if (message.content is GroupNotifyContent) {
            val businessData = GroupMessageBusinessData()
            emitter.onNext(
                GroupMessage(
                    message = message,
                    businessData = businessData
                )
            )
        } else {
            // Only the single sender of this message is looked up.
            val user = User(message.sender.id)
            // 获取群里成员信息
            groupService?.fetchGroupMembers(
                group,
                setOf(user),
                buildMemberPropertyKeys(),
                ConvertMessageCallback(
                    message = message,
                    emitter = emitter
                )
            )
        }
    }

    /**
     * Every callback path ends in exactly one emission: member-derived data when a matching member
     * is found, otherwise data built from a UserInfo that carries only the sender uid.
     */
    private class ConvertMessageCallback(
        private val message: Message,
        private val emitter: ObservableEmitter<GroupMessage>
    ) : HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, com.syroren.im.Error>> {
        override fun onSuccess(memberInfoList: List<GroupMemberInfo>?, errors: Map<User, com.syroren.im.Error>?) {
            handleMemberInfos(
                memberInfoList,
                errors
            )
        }

        override fun onFailed(err: com.syroren.im.Error?) {
            DatingLogger.error("GroupChatRepository", "convertMessage2GroupMessage#onFailed: error = $err")
            emitter.onNext(
                GroupMessage(
                    message = message,
                    businessData = fromUserInfo(currentUid, UserInfo().let {
                        it.uid = message.sender.id
                        it
                    })
                )
            )
        }

        private fun handleMemberInfos(memberInfoList: List<GroupMemberInfo>?, errors: Map<User, com.syroren.im.Error>?) {
            if (memberInfoList.isNullOrEmpty()) {
                DatingLogger.error("GroupChatRepository", "convertMessage2GroupMessage#onSuccess: memberInfoList = $memberInfoList")
                emitSenderFallback()
                return
            }
            // If several infos carry the sender id, the last one wins, matching the last-wins
            // keying used in mergeGroupMessages.
            val memberInfo = memberInfoList.lastOrNull { it.user?.id == message.sender.id }
            if (memberInfo != null) {
                emitter.onNext(
                    GroupMessage(
                        message = message,
                        businessData = fromMemberInfo(currentUid, memberInfo)
                    )
                )
            } else {
                DatingLogger.error("GroupChatRepository", "convertMessage2GroupMessage#onSuccess: memberInfo = $memberInfo")
                emitSenderFallback()
            }
        }

        /**
         * Builds the same uid-only data that onFailed emits, used for both an empty result and a
         * missing sender.
         */
        private fun emitSenderFallback() {
            emitter.onNext(
                GroupMessage(
                    message = message,
                    businessData = fromUserInfo(currentUid, UserInfo().also { it.uid = message.sender.id })
                )
            )
        }
    }

    private class GroupInfoCallback(
        private val keys: GroupPropertyKeys,
        private val groupId: Long,
        private val callback: (GroupInfo) -> Unit
    ) : HMR.CompletionArgs<List<GroupInfo>, Map<Group, com.syroren.im.Error>> {
        override fun onSuccess(groupInfoList: List<GroupInfo>?, errors: Map<Group, com.syroren.im.Error>?) {
            DatingLogger.debug("GroupChatRepository", "getGroupInfo: keys = $keys, groupInfoList = $groupInfoList, errors = $errors")
            groupInfoList ?: return
            groupInfoList.forEach {
                // Keeps only infos for the requested group that are not listed in errors; a null
                // errors map counts as no errors because the check compares against true.
                if (it.group?.id == groupId && errors?.containsKey(it.group) != true) {
                    callback(it)
                }
            }
        }

        override fun onFailed(err: com.syroren.im.Error?) {
            DatingLogger.error("GroupChatRepository", "getGroupInfo occur error: err = $err")
        }

    }

    /**
     * For each message, data comes from member info first, then from server business data, then
     * from a default holding just the sender uid. Example: the sender is 8, member info exists for
     * 3 and business data for 8, so message 8 takes the business data. Output order and size
     * always match messages.
     */
    private fun mergeGroupMessages(
        messages: List<Message>,
        memberInfos: List<GroupMemberInfo>,
        businessData: List<GroupMessageBusinessData>
    ): List<GroupMessage> {
        // 构建 uid 与 memberInfo | businessData 的映射表
        val memberInfoDataMap = memberInfos
            .map { fromMemberInfo(currentUid, it) }
            .mapNotNull { data -> data.senderUid.let { it to data } }
            .toMap(LinkedHashMap())
        val businessDataMap = businessData
            .mapNotNull { data -> data.senderUid.let { it to data } }
            .toMap(LinkedHashMap())
        return messages.map { message ->
            val userId = message.sender.id
            GroupMessage(
                message = message,
                businessData = memberInfoDataMap[userId]
                    ?: businessDataMap[userId]
                    ?: GroupMessageBusinessData(senderUid = userId)
            )
        }
    }

    /**
     * A fresh key set is built on each call and used by all three member fetches: role plus the
     * listed custom properties. Adding or removing a key here changes what every member lookup
     * returns.
     */
    private fun buildMemberPropertyKeys(): GroupMemberPropertyKeys {
        return GroupMemberPropertyKeys().apply {
            addRole()
            addCustomerKey("nickName")
            addCustomerKey("avatar")
            addCustomerKey("sex")
            addCustomerKey("age")
            addCustomerKey("userType")
            addCustomerKey("height")
            addCustomerKey("province")
            addCustomerKey("shouhuNickname")
            addCustomerKey("shouwhuUserType")
            addCustomerKey("privilege")
        }
    }

    private fun fetchUserBusinessData(users: Set<User>): Observable<List<GroupMessageBusinessData>> {
        // Non-positive ids are dropped before both requests; for example, senders {5, 0, 9} become
        // {5, 9}.
        val userIds = users.map { it.id }.filter { it > 0 }.toSet()
        val getUserInfoObservable = UserInfoRepository.getPatchUserInfo(userIds)
            .map(UserInfoListMapper)
        val getShouhuMapObservable = Observable.create(
            ShouhuMapObservable(
                messageMap = HashMap<String, Set<Long>>().apply {
                    // Gson serializes this map as a JSON object with a "uids" array of the
                    // remaining ids, which becomes the request body.
                    put("uids", userIds)
                }
            )
        )
        // zip pairs the first value of each source. Each source's error is replaced by a fallback,
        // so an error in either request still produces a list rather than failing the zip.
        return Observable.zip(
            getUserInfoObservable.onErrorReturn(UserErrorFallback(userIds)),
            getShouhuMapObservable.onErrorReturn(EmptyUserMapFallback),
            GuardNicknameZipper
        )
    }

    /**
     * Keeps only the map values. List order follows the map's iteration order, and the id keys are
     * discarded.
     */
    private object UserInfoListMapper : Function<Map<Long, UserInfo>, List<UserInfo>> {
        override fun apply(t: Map<Long, UserInfo>): List<UserInfo> = t.values.toList()
    }

    /**
     * On failure, produces one UserInfo per requested id that holds only the uid, so each sender
     * still yields business data.
     */
    private class UserErrorFallback(
        private val ids: Set<Long>
    ) : Function<Throwable, List<UserInfo>> {
        override fun apply(it: Throwable): List<UserInfo> {
            return ids.map { userId ->
                UserInfo().let { userInfo ->
                    userInfo.uid = userId
                    userInfo
                }
            }
        }
    }

    /**
     * A failed call yields an empty map, which leaves every guard nickname empty in the zipper.
     */
    private object EmptyUserMapFallback : Function<Throwable, Map<Long, UserInfo>> {
        override fun apply(it: Throwable): Map<Long, UserInfo> = emptyMap()
    }

    private object GuardNicknameZipper : BiFunction<List<UserInfo>, Map<Long, UserInfo>, List<GroupMessageBusinessData>> {
        /**
         * Looks up each user's entry in the map by uid; a missing entry or null nickName becomes
         * an empty string.
         */
        override fun apply(userInfoList: List<UserInfo>, shouhuMap: Map<Long, UserInfo>): List<GroupMessageBusinessData> {
            return userInfoList.map {
                fromUserInfo(currentUid, it).apply {
                    guardUserNickName = shouhuMap[it.uid]?.nickName.orEmpty()
                }
            }
        }
    }

    private class ShouhuMapObservable(
        private val messageMap: HashMap<String, Set<Long>>
        ) : ObservableOnSubscribe<Map<Long, UserInfo>> {
        override fun subscribe(emitter: ObservableEmitter<Map<Long, UserInfo>>) {
            val callback: IMessageCallback3<MgetShouhuVO> = ShouhuMapCallback(emitter)

            val map = HashMap<String, String>()
            // Falls back to "{}" when the map is empty or Gson throws JsonIOException during
            // serialization.
            var mapJson: String = "{}"
            if (!messageMap.isNullOrEmpty()) {
                try {
                    mapJson = Gson().toJson(messageMap)
                } catch (e: JsonIOException) {
                    DatingLogger.error("ServiceWorker", " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}")
                    e.printStackTrace()
                }
            }
            // Sends the JSON to the "dating_user" service's "mgetShouhu" method with an empty
            // extra string and an empty map argument. The reply comes back through
            // ShouhuServiceCallback.
            ServiceMessenger.sendMessage(
                "dating_user",
                "mgetShouhu",
                mapJson,
                ShouhuServiceCallback(callback, "dating_user", "mgetShouhu"),
                "",
                map
            )
        }

        private class ShouhuMapCallback(
            private val emitter: ObservableEmitter<Map<Long, UserInfo>>
        ) : IMessageCallback3<MgetShouhuVO> {

            override fun onMessageSuccess(response: MgetShouhuVO?, code: Int, msg: String) {
                DatingLogger.debug("GroupChatRepository", "batchGetShouHuInfoObservable#onMessageSuccess: response = $response, code = $code, msg = $msg")
                // A null response or a null map is emitted as an empty map, so the zip still
                // receives a value.
                emitter.onNext(response?.shouhuMap ?: HashMap())
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.error("GroupChatRepository", "batchGetShouHuInfoObservable#onMessageFail: errorCode = $errorCode", ex)
                // An error is passed on only when an exception object is present. With a null
                // exception this source emits nothing.
                ex?.let(emitter::onError)
            }

        }

        /**
         * Adapts the messenger's ConfigItem-based callback to the typed IMessageCallback3. It
         * parses the reply JSON into MgetShouhuVO and passes the result along with the reply's
         * code and detail.
         */
        private class ShouhuServiceCallback(
            private val callback: IMessageCallback3<MgetShouhuVO>?,
            private val serviceName: String?,
            private val methodName: String?
            ): IMessageCallback2<CommonPbConfig.ConfigItem> {
            /**
             * Every call returns a newly built, empty ConfigItem.
             */
            override fun get(): CommonPbConfig.ConfigItem = createMessageBody()

            fun createMessageBody(): CommonPbConfig.ConfigItem {
                return CommonPbConfig.ConfigItem()
            }

            //请求失败
            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                // Wraps the failure code in a DlThrowable. Its detail comes from a freshly built
                // ConfigItem, and null service or method names become empty strings.
                callback?.onMessageFail(
                    errorCode.code,
                    DlThrowable(
                        errorCode.code,
                        createMessageBody().detail,
                        serviceName.orEmpty(),
                        methodName.orEmpty(),
                        ex
                    )
                )
            }

            // 请求成功
            override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                // The reply JSON is carried in the inner message's text field.
                val resultJson: String = response.message.message
                // 用 TypeToken 取得 MgetShouhuVO 的类型，再把 json 转成对象
                val type = object : TypeToken<MgetShouhuVO>(){}.getType()
                DatingLogger.info("ServiceWorker", "gsonConvert type R is ${MgetShouhuVO::class.java.simpleName}")
                // When parsing throws JsonSyntaxException the result stays null and is still
                // passed on, so ShouhuMapCallback then emits an empty map.
                var resultData: MgetShouhuVO? = null
                try {
                    resultData = Gson().fromJson(resultJson, type)
                } catch (ex: JsonSyntaxException) {
                    DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(ex)}")
                    DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                }
                DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                        " resultData = $resultData origin =${response.message.message}")

                //code 说白了就是错误码
                callback?.onMessageSuccess(
                    resultData,
                    response.message.code,
                    response.message.detail
                )
            }
        }
    }
}
