/*
 * Backs a video screen's icon area with observable state: relationship status, a love-board
 * ranking, the last gift receiver, IM group owner and membership, rank activities, user privileges
 * and a firecracker item. Each query method calls an injected service (wallet, friend relation, IM
 * group or ServiceMessenger), and its callback writes the result into a LiveData that the UI reads
 * through the matching getter. Gift broadcasts reach the view model through the SlyFacade
 * subscription made in init and dropped in onCleared, and every broadcast triggers a love-board
 * refresh for the receiver. queryGroupsInfo chains into the membership and member-list queries.
 * The three nested callback classes turn the JSON in a ConfigItem's data field into typed results
 * for IMessageCallback3 listeners.
 */
package com.galbeto.live.ui

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galbeto.live.apply.ApplyService
import com.galbeto.live.bean.FireCrackerBean
import com.galbeto.live.bean.LoveBoardBean
import com.galbeto.live.bean.RankActionBean
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserPrivilege
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.repository.FriendRelationApi
import com.dorvarex.datinglive.framework.common.SingleLiveEvent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.reven.WalletApi
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import com.syroren.im.model.chat.group.GroupMemberInfo
import com.im.api.IImGroup
import com.im.api.callback.IRequestCallback
import com.im.api.callback.IRequestCallbackArgs
import com.im.api.callback.IRequestCallbackArgs3
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class VideoIconsViewModel : ViewModel() {

    /**
     * Log tag built from the simple class name.
     */
    val TAG: String = VideoIconsViewModel::class.java.simpleName

    // 关系链变化
    private var relationshipEvents = SingleLiveEvent<Pair<Long, Int>>()

    /**
     * Read from AuthModelHolder once, on first access, and cached for the life of this view model,
     * so a later account change is not picked up here.
     */
    val uid by lazy { AuthModelHolder.getUid() }

    /**
     * -1 marks "not set yet"; queryLoveBoard sends this value as the first id to getAdmireList, so
     * setTargetUid should run before any love-board query.
     */
    private var targetUid: Long = -1L

    /**
     * The lookup can yield null; callers go through ?.let, so a missing wallet service silently
     * skips the work. NONE means no locking, which holds only if first access happens on one
     * thread.
     */
    private val walletApi by lazy(LazyThreadSafetyMode.NONE) {
        AxisCenter.getService(WalletApi::class.java)
    }

    // 爱的值榜
    private var loveBoardData = MutableLiveData<Pair<Long, LoveBoardBean>>()

    // 礼物接收人
    private var giftReceiverUid: MutableLiveData<Long> = MutableLiveData()

    /**
     * Filled by queryGroupsInfo with the Long its callback returns.
     */
    private var groupOwnerUid: MutableLiveData<Long> = MutableLiveData()
    //是否在群里
    private var inGroup: MutableLiveData<Boolean> = MutableLiveData()
    //群成员信息
    private var groupMembers: MutableLiveData<List<GroupMemberInfo>> = MutableLiveData()
    /**
     * Stays an empty string until queryGroupsInfo succeeds, and a null detail string is also
     * stored as an empty string.
     */
    private var groupId: String = ""

    // 榜单活动
    private val rankActions: MutableLiveData<List<RankActionBean>> = MutableLiveData()

    //特权
    private val userPrivileges: MutableLiveData<List<UserPrivilege>> = MutableLiveData()

    /**
     * Holds the last firecracker whose uid matched the one queried; queryFireCracker marks it with
     * reload = true before posting.
     */
    private val fireCracker = MutableLiveData<FireCrackerBean>()

    init {
        SlyFacade.subscribe(this)
    }

    /**
     * Each event carries the uid the relationship value belongs to, so observers can tell which
     * user it concerns.
     */
    fun getRelationshipEvents(): SingleLiveEvent<Pair<Long, Int>> = this.relationshipEvents

    fun setTargetUid(uid: Long) {
        this.targetUid = uid
    }

    fun getTargetUid(): Long {
        return this.targetUid
    }

    fun getLoveBoardData(): MutableLiveData<Pair<Long, LoveBoardBean>> = this.loveBoardData

    fun getGiftReceiverUid(): MutableLiveData<Long> = this.giftReceiverUid

    fun getGroupOwnerUid(): MutableLiveData<Long> = this.groupOwnerUid

    fun getInGroup(): MutableLiveData<Boolean> = this.inGroup

    fun getGroupMembers(): MutableLiveData<List<GroupMemberInfo>> = this.groupMembers

    fun setGroupId(groupId: String) {
        this.groupId = groupId
    }

    fun getGroupId(): String {
        return this.groupId
    }

    fun getRankActions(): MutableLiveData<List<RankActionBean>> = this.rankActions

    fun getUserPrivileges(): MutableLiveData<List<UserPrivilege>> = this.userPrivileges

    fun getFireCracker(): MutableLiveData<FireCrackerBean> = this.fireCracker

    /**
     * The callback runs only when the wallet service exists; if it is null the callback is never
     * called, so callers must not block waiting for it. The activity argument is not read by this
     * body.
     */
    fun checkRoseEnough(activity: FragmentActivity, roseCount: Int, callback: (pass: Boolean) -> Unit) {
        walletApi?.let {
            callback.invoke(it.isRoseEnough(roseCount))
        }
    }

    //检查当前粉丝关系
    fun queryRelationship(uid: Long) {
        // The reply is paired with the queried uid before posting. Assigning value is
        // LiveData.setValue, which must run on the main thread.
        FriendRelationApi.queryFriendRelation(uid) { relationShip ->
            getRelationshipEvents().value = Pair<Long, Int>(uid, relationShip)
        }
    }

    /**
     * Queries with targetUid as the first id and uid as the second; rankType defaults to 3. A null
     * result or an empty list is ignored, so the previously posted board stays visible.
     */
    fun queryLoveBoard(uid: Long, rankType: Int = 3) {
        ApplyService.getAdmireList(getTargetUid(), uid, rankType, object : IMessageCallback3<LoveBoardBean> {
            override fun onMessageSuccess(result: LoveBoardBean?, code: Int, msg: String) {
                // Every successful reply is logged at error level, including empty ones.
                DatingLogger.error("VideoIconsViewModel", " queryLoveboard  result = " + result)
                if (result != null && result.list?.isNotEmpty() == true) {
                    getLoveBoardData().value = Pair(uid, result)
                }
            }

            // Failures are dropped without logging or posting.
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            }
        })
    }


    /**
     * Runs for every gift broadcast, not only the current user's. Receiver and relationship
     * updates happen only when the current user sent the gift, but the love board is refreshed for
     * the receiver in all cases.
     */
    @MessageBinding
    fun giftBroadcastInfo(event: GiftBroadcastEvent) {
        val giftBroMsg = event.giftBroInfo
        if (giftBroMsg.senderuid == uid) {
            val isGiftInvokeAddFriend = AxisCenter.getService(GiftApi::class.java)?.isGiftInvokeAddFriend(giftBroMsg) == true
            //加好友礼物后，关注
            if (isGiftInvokeAddFriend) {
                // Posts the receiver with relationship value 2 on the same channel
                // queryRelationship uses, without waiting for a server query.
                relationshipEvents.value = Pair(giftBroMsg.recveruid, 2)
            }
            giftReceiverUid.value = giftBroMsg.recveruid
        }
        queryLoveBoard(giftBroMsg.recveruid)
    }

    /**
     * Unsubscribes before super so no broadcast reaches a cleared view model.
     */
    override fun onCleared() {
        SlyFacade.unsubscribe(this)
        super.onCleared()
    }

    /**
     * On success the returned Long is stored as the group owner uid and also used as the id for
     * the membership and member-list queries that follow. Both follow-ups start in parallel and
     * post independently. A missing IM group service skips everything.
     */
    fun queryGroupsInfo(uid: Long) {
        AxisCenter.getService(IImGroup::class.java)?.let { imGroupService ->
            imGroupService.getGroupsInfoListByUid(uid, object : IRequestCallbackArgs<Long, String> {
                override fun onSuccess(t: Long, detailInfo: String?) {
                    getGroupOwnerUid().value = t
                    setGroupId(detailInfo ?: "")
                    queryIsUserInGroup(this@VideoIconsViewModel.uid, t)
                    queryGroupMember(t)
                }

                override fun onFail(errorCode: Int, errMsg: String) {
                    DatingLogger.error(TAG, "queryIMGroupData fail errorCode $errorCode errMsg $errMsg")
                }
            })
        }
    }

    /**
     * The result feeds getRelationshipLevel through inGroup; failures leave the previous value in
     * place.
     */
    fun queryIsUserInGroup(uid: Long, groupId: Long) {
        AxisCenter.getService(IImGroup::class.java)?.let { imGroupService ->
            imGroupService.isUserInGroup(uid, groupId, object : IRequestCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    getInGroup().value = result
                }

                override fun onFail(errorCode: Int, errMsg: String) {
                    DatingLogger.info(TAG, "queryIsUserInGroup onFail errorCode $errorCode errMsg $errMsg")
                }
            })
        }
    }

    /**
     * Only the first element's type is checked before the unchecked cast, so later elements are
     * assumed to be GroupMemberInfo too. An empty list is ignored, and any exception while posting
     * is caught and logged.
     */
    fun queryGroupMember(groupId: Long) {
        AxisCenter.getService(IImGroup::class.java)?.let { imGroupService ->
            imGroupService.queryGroupMember(groupId, object : IRequestCallback<List<Any>> {
                override fun onSuccess(result: List<Any>) {
                    try {
                        if (result == null || result.isEmpty()) return
                        if (result.get(0) is GroupMemberInfo) {
                            @Suppress("UNCHECKED_CAST")
                            getGroupMembers().value = result as List<GroupMemberInfo>
                        }
                    } catch (e: Exception) {
                        DatingLogger.error(TAG, "queryGroupMember onSuccess handle result error ====" + result)
                    }
                }

                override fun onFail(errorCode: Int, errMsg: String) {
                    DatingLogger.info(TAG, "queryGroupMember onFail errorCode $errorCode errMsg $errMsg")
                }
            })
        }
    }

    /**
     * Hands the caller's callback straight to the IM group service; if that service is missing the
     * callback is never called.
     */
    fun applyJoinGroup(groupId: Long, callbackArgs3: IRequestCallbackArgs3<Boolean, Int, String>) {
        AxisCenter.getService(IImGroup::class.java)?.let { imGroupService ->
            imGroupService.applyJoinGroup(groupId, callbackArgs3)
        }
    }

    /**
     * Returns 0x64 when uid is the current user or when the last posted inGroup value is true;
     * otherwise 3 for level 1 and 2 for any other level. Example: another user's uid, inGroup
     * still null because its query hasn't finished, level 1 → 3.
     */
    fun getRelationshipLevel(uid: Long, level: Int): Int {
        if (uid == this.uid) {
            return 0x64
        }
        // Reads whatever queryIsUserInGroup last posted; before that query completes the value is
        // null and this branch is skipped.
        if (getInGroup().value == true) {
            return 0x64
        }
        if (level == 1) {
            return 3
        }
        return 2
    }

    /**
     * Sends owUid and position as a JSON object. A non-zero result code drops the reply. A reply
     * whose JSON failed to parse arrives as null with the server's code, so a code of 0 posts null
     * to rankActions and observers must handle it.
     */
    fun queryRankActionList(uid: Long, level: Int) {
        val queryParams = hashMapOf<String, Any?>("owUid" to uid, "position" to level)
        val callback = object : IMessageCallback3<List<RankActionBean>> {
            override fun onMessageSuccess(resultList: List<RankActionBean>?, resultCode: Int, msg: String) {
                DatingLogger.info(TAG, "getRankActionList success: code:" + resultCode + ", response:" + resultList)
                if (resultCode != 0) return
                rankActions.value = resultList
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "getRankActionList failed: errorCode:" + errorCode + ", ex:" + ex)
            }
        }
        // Arguments are the module name, the API name, the JSON body (with "{}" as the fallback if
        // Gson throws JsonIOException), the converter that parses the ConfigItem reply, then an
        // empty string and an empty map.
        ServiceMessenger.sendMessage("dating_activity",
                "queryRankActivityList",
                if (queryParams.isNotEmpty()) {
                    try {
                        Gson().toJson(queryParams)
                    } catch (e: JsonIOException) {
                        DatingLogger.error("ServiceWorker", " parse map --> $queryParams  to json string failed !!  msg --> ${e.message}")
                        e.printStackTrace()
                        "{}"
                    }
                } else {
                    "{}"
                },
                RankActionListCallback(callback, "dating_activity", "queryRankActivityList"),
                "",
                HashMap())
    }

    /**
     * Gson writes the arrays as JSON arrays, e.g. uid = arrayOf(5L) gives "uids":[5]; key order
     * follows the HashMap. A zero result code with unparsable JSON posts null, as in
     * queryRankActionList.
     */
    fun queryUserPrivilege(uid: Array<Long>, types: Array<String>, categories: Array<String>) {
        val queryParams = hashMapOf<String, Any?>("uids" to uid, "types" to types, "categories" to categories)
        val callback = object : IMessageCallback3<List<UserPrivilege>> {
            override fun onMessageSuccess(resultList: List<UserPrivilege>?, resultCode: Int, msg: String) {
                DatingLogger.info(TAG, "queryUserPrivilete success: code:" + resultCode + ", response:" + resultList)
                if (resultCode != 0) return
                userPrivileges.value = resultList
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "queryUserPrivilete failed: errorCode:" + errorCode + ", ex:" + ex)
            }
        }
        ServiceMessenger.sendMessage("dating_user",
                "queryUserPrivilege",
                if (queryParams.isNotEmpty()) {
                    try {
                        Gson().toJson(queryParams)
                    } catch (e: JsonIOException) {
                        DatingLogger.error("ServiceWorker", " parse map --> $queryParams  to json string failed !!  msg --> ${e.message}")
                        e.printStackTrace()
                        "{}"
                    }
                } else {
                    "{}"
                },
                UserPrivilegeCallback(callback, "dating_user", "queryUserPrivilege"),
                "",
                HashMap())
    }

    /**
     * Asks for the firecracker of the given owner uid. Only a zero-code, non-null reply for that
     * same uid is posted, so a reply for a different uid is discarded.
     */
    fun queryFireCracker(uid: Long) {
        val queryParams = hashMapOf<String, Any?>("owUid" to uid)
        val callback = object : IMessageCallback3<FireCrackerBean> {
            override fun onMessageSuccess(resultData: FireCrackerBean?, resultCode: Int, msg: String) {
                DatingLogger.info(TAG, "getRoomFireCracker success: code:" + resultCode + ", response:" + resultData)
                if (resultCode != 0 || resultData == null || resultData.uid != uid) return
                // reload is set on the parsed object itself before it is posted.
                fireCracker.value = resultData.apply { reload = true }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "getRoomFireCracker failed: errorCode:" + errorCode + ", ex:" + ex)
            }
        }
        ServiceMessenger.sendMessage("dating_activity",
                "getRoomFirecracker",
                if (queryParams.isNotEmpty()) {
                    try {
                        Gson().toJson(queryParams)
                    } catch (e: JsonIOException) {
                        DatingLogger.error("ServiceWorker", " parse map --> $queryParams  to json string failed !!  msg --> ${e.message}")
                        e.printStackTrace()
                        "{}"
                    }
                } else {
                    "{}"
                },
                FireCrackerCallback(callback, "dating_activity", "getRoomFirecracker"),
                "",
                HashMap())
    }

    /**
     * Converts a ServiceMessenger reply into a List<UserPrivilege> for an IMessageCallback3. get()
     * returns a fresh empty ConfigItem on every call. All forwarding is skipped when callback is
     * null.
     */
    class UserPrivilegeCallback(
            private val callback: IMessageCallback3<List<UserPrivilege>>?,
            private val moduleName: String,
            private val apiName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            if (callback != null) {
                // The DlThrowable message comes from a newly created ConfigItem, not from the
                // server, and the module and API names are attached to it.
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, createMessage().msg, moduleName, apiName, e))
            }
        }

        /**
         * Casts response.message to ConfigItem, so any other message type throws here. A
         * JsonSyntaxException is logged and turned into a null result, but the server's code and
         * msg are still forwarded with it.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val jsonText = (response.message as CommonPbConfig.ConfigItem).data
            val type = object : TypeToken<List<UserPrivilege>>() {}.type
            // Logs only "List", not the element type.
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + List::class.java.simpleName)
            val resultData = try {
                Gson().fromJson<List<UserPrivilege>?>(jsonText, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> " + jsonText)
                null
            }
            // Logged at debug level even when resultData is null after a parse error.
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + (response.message as CommonPbConfig.ConfigItem).data)
            if (callback != null) {
                callback.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
            }
        }
    }


    /**
     * Same flow as UserPrivilegeCallback, but parses a single FireCrackerBean object instead of a
     * list.
     */
    class FireCrackerCallback(
            private val callback: IMessageCallback3<FireCrackerBean>?,
            private val moduleName: String,
            private val apiName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            if (callback != null) {
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, createMessage().msg, moduleName, apiName, e))
            }
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val jsonText = (response.message as CommonPbConfig.ConfigItem).data
            // TypeToken for a single object; a JSON array here would cause a JsonSyntaxException
            // and yield null.
            val type = object : TypeToken<FireCrackerBean>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + FireCrackerBean::class.java.simpleName)
            val resultData = try {
                Gson().fromJson<FireCrackerBean?>(jsonText, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> " + jsonText)
                null
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + (response.message as CommonPbConfig.ConfigItem).data)
            if (callback != null) {
                callback.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
            }
        }
    }

    /**
     * Same flow as UserPrivilegeCallback, but parses a List<RankActionBean>; the parsed value or
     * null is passed on together with the server's code and msg.
     */
    class RankActionListCallback(
            private val callback: IMessageCallback3<List<RankActionBean>>?,
            private val moduleName: String,
            private val apiName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            if (callback != null) {
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, createMessage().msg, moduleName, apiName, e))
            }
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val jsonText = (response.message as CommonPbConfig.ConfigItem).data
            // The anonymous TypeToken subclass keeps the generic element type that a plain List
            // class reference would lose, so Gson can build RankActionBean elements.
            val type = object : TypeToken<List<RankActionBean>>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + List::class.java.simpleName)
            val resultData = try {
                Gson().fromJson<List<RankActionBean>?>(jsonText, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> " + jsonText)
                null
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + (response.message as CommonPbConfig.ConfigItem).data)
            if (callback != null) {
                callback.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
            }
        }
    }
}
