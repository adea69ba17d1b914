/*
 * Serves user profiles from three layers: an in-memory copy of the signed-in user, ObjectBox boxes
 * keyed by uid, and remote calls to the dating_user service. A remote reply arrives as a
 * ConfigItem whose data string Gson parses into UserInfo, PatchUserInfo or UserAvatarStatus. The
 * parsed value goes to an inner IMessageCallback3, which stores each result, posts
 * UserInfoUpdateEvent and, for the own uid, posts SelfInfoUpdateEvent. The init subscription
 * consumes SelfInfoUpdateEvent on the main thread, setting selfUserInfo and saving the profile.
 * Server pushes routed in by the Sly binder and direct fetches therefore end in the same state.
 */
package com.dorvarex.datinglive.personal.manager

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.OnNormalCallback
import com.dorvarex.datinglive.commonbusiness.bean.PhoneInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.events.SelfInfoUpdateEvent
import com.dorvarex.datinglive.commonbusiness.events.UserInfoUpdateEvent
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.OnValueListener
import com.dorvarex.datinglive.personal.model.PatchUserInfo
import com.dorvarex.datinglive.personal.model.UserAvatarStatus
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.yy.dating.pb.nano.Broadcast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import tv.athena.annotation.MessageBinding
import tv.athena.annotation.ServiceRegister
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.service.api.message.ServiceMessage

/**
 * Implements IUserInfoService, and the annotation names that interface as the one this class is
 * registered under.
 */
@ServiceRegister(serviceInterface = IUserInfoService::class)
class UserInfoService : IUserInfoService {
    /**
     * In-memory copy of the signed-in user's profile. The synchronous getUserInfo returns it ahead
     * of the box for the own uid, and logout clears it so later lookups fall back to the box.
     */
    private var selfUserInfo: UserInfo? = null

    /**
     * Opened lazily, so the ObjectBox store is first touched by the first lookup or save; get(uid)
     * reads records by their box id.
     */
    private val userInfoBox by lazy { ObjectBoxHolder.boxStore.boxFor(UserInfo::class.java) }
    private val phoneInfoBox by lazy { ObjectBoxHolder.boxStore.boxFor(PhoneInfo::class.java) }
    private val gson by lazy { Gson() }

    init {
        RxBus.getDefault()
                .toObservable(SelfInfoUpdateEvent::class.java)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        Consumer<Any> {
                            // The stream is already typed by toObservable(SelfInfoUpdateEvent),
                            // but the consumer is declared over Any, so the cast recovers the
                            // event type.
                            val userInfo = it as SelfInfoUpdateEvent
                            selfUserInfo = userInfo.userInfo
                            saveUserInfo(userInfo.userInfo)
                        }
                )
        SlyFacade.subscribe(this)
    }

    /**
     * Only the in-memory copy is dropped; records already saved in the box stay.
     */
    override fun logout() {
        selfUserInfo = null
    }

    /**
     * Only messages from server svc_dating_cast with function userInfoUpdate are handled, and
     * their payload is decoded as a Broadcast.Notice protobuf.
     */
    @MessageBinding
    fun onUpdateSelfUserInfoUnicastReceived(event: ServiceMessage) {
        if (event.serverName == "svc_dating_cast" && event.funcName == "userInfoUpdate") {
            val notice = Broadcast.Notice.parseFrom(event.message)
            // Only a notice with type 5 and subType 3 continues; any other notice returns before
            // anything is logged.
            if (notice.type != 5 || notice.subType != 3) return

            DatingLogger.info(TAG, "onUpdateSelfUserInfoUnicastReceived: ServiceUnicastEvent(serverName = ${event.serverName}, funcName = ${event.funcName}, message = ${event.message})")
            if (notice.data == null || notice.data.isEmpty()) return
            // Any Throwable from Gson is turned into null, so a malformed push is logged and
            // dropped instead of escaping the dispatch.
            val userInfo: UserInfo? = try {
                gson.fromJson(notice.data, UserInfo::class.java)
            } catch (e: Throwable) {
                DatingLogger.error(TAG, "onUpdateSelfUserInfoUnicastReceived: parse userInfo failed: $e")
                e.printStackTrace()
                null
            }
            if (userInfo != null) {
                // The profile is not stored here. Posting SelfInfoUpdateEvent lets the init
                // subscription set selfUserInfo and save it on the main thread.
                RxBus.getDefault().post(SelfInfoUpdateEvent(userInfo))
            }
        }
    }

    /**
     * Falls back to an empty UserInfo, so callers get a non-null value when the uid is not
     * positive or no record exists yet.
     */
    override fun getMyUserInfo(): UserInfo {
        return getUserInfo(tv.athena.auth.api.AuthModelHolder.getUid()) ?: UserInfo()
    }

    override fun getMySex(): Int {
        // -1 is the value when no profile is available.
        return getUserInfo(tv.athena.auth.api.AuthModelHolder.getUid())?.sex ?: -1
    }

    /**
     * Synchronous lookup. A non-positive uid yields null, the own uid is served from selfUserInfo
     * when that is set, and any other uid is read from the box.
     */
    override fun getUserInfo(uid: Long): UserInfo? {
        if (uid <= 0) return null
        if (uid == tv.athena.auth.api.AuthModelHolder.getUid() && selfUserInfo != null) return selfUserInfo
        // 尝试从数据库获取
        val result = userInfoBox.get(uid)
        // A cache miss for the own uid starts a remote-only fetch (mode 16) with a listener that
        // overrides nothing. The profile reaches callers later through the box, selfUserInfo and
        // the posted events, while this call still returns null.
        if (result == null && uid == tv.athena.auth.api.AuthModelHolder.getUid()) {
            DatingLogger.debug(TAG, "getUserInfo self uid = $uid is null,to request remote...")
            getUserInfo(uid, 16, object : OnValueListener<UserInfo> {})
        }
        return result
    }

    /**
     * mode is a bit mask: bit 1 asks for the cached record through onCache, and bit 16 asks for a
     * server fetch answered through onRemote or onError. For example, 17 does both and 0 does
     * neither.
     */
    override fun getUserInfo(uid: Long, mode: Int, onValueListener: OnValueListener<UserInfo>) {
        // 需要获取从数据库
        if ((mode and 1) == 1) {
            if (uid <= 0) {
                onValueListener.onCache(null)
            } else {
                onValueListener.onCache(userInfoBox.get(uid))
            }
        }

        // 需要获取从远程
        if ((mode and 16) == 16) {
            val requestParams = hashMapOf("lId" to uid)
            // Receives the parsed reply from the transport adapter below and performs every cache
            // and event side effect of the remote path.
            val message = object : IMessageCallback3<UserInfo> {
                override fun onMessageSuccess(result: UserInfo?, code: Int, msg: String) {
                    // The profile is stored and broadcast, and for the own uid it also becomes
                    // selfUserInfo. The SelfInfoUpdateEvent then reaches the init subscription,
                    // which saves it again and posts another UserInfoUpdateEvent on the main
                    // thread.
                    if (result != null) {
                        userInfoBox.put(result)
                        RxBus.getDefault().post(UserInfoUpdateEvent(result))
                        if (uid == tv.athena.auth.api.AuthModelHolder.getUid()) {
                            selfUserInfo = result
                            RxBus.getDefault().post(SelfInfoUpdateEvent(result))
                        }
                        onValueListener.onRemote(result)
                    }
                    // A success reply that yields no profile is reported as failure with code
                    // -110110, so the listener gets onError instead of no call at all.
                    if (result == null) {
                        onMessageFail(-110110, DlThrowable(-110110, "userInfo is null"))
                    }
                }

                override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                    // Only the stack of the DlThrowable reaches the listener; the error code is
                    // not passed on.
                    onValueListener.onError(ex?.stack)
                }
            }
            val extras: Map<String, String> = HashMap()
            // The body is the map serialized as JSON, so uid 42 is sent as {"lId":42}. If
            // serialization throws JsonIOException, "{}" is sent instead.
            val json = if (requestParams.isNotEmpty()) {
                try {
                    Gson().toJson(requestParams)
                } catch (e: JsonIOException) {
                    DatingLogger.error("ServiceWorker", " parse map --> $requestParams  to json string failed !!  msg --> ${e.message}")
                    e.printStackTrace()
                    "{}"
                }
            } else {
                "{}"
            }
            // The transport returns a ConfigItem whose data string carries the JSON. get()
            // supplies a fresh empty item, and on failure that empty item's msg goes into the
            // DlThrowable along with the transport code.
            ServiceMessenger.sendMessage("dating_user", "getUserSimpleInfo", json, object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    message.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, "dating_user", "getUserSimpleInfo", ex))
                }

                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    val data = response.message.data
                    val type = object : TypeToken<UserInfo>() {}.type
                    DatingLogger.info("ServiceWorker", "gsonConvert type R is " + UserInfo::class.java.simpleName)
                    // Only JsonSyntaxException is caught. A parse failure becomes null, which the
                    // inner callback turns into the -110110 failure.
                    val info: UserInfo? = try {
                        Gson().fromJson<UserInfo>(data, type)
                    } catch (e: JsonSyntaxException) {
                        DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                        DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $data")
                        null
                    }
                    DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $info origin =${response.message.data}")
                    message.onMessageSuccess(info, response.message.code, response.message.msg)
                }
            }, "", extras)
        }
    }

    /**
     * A null argument is ignored; otherwise the record is written to the box and
     * UserInfoUpdateEvent is posted, while selfUserInfo is left unchanged.
     */
    override fun saveUserInfo(userInfo: UserInfo?) {
        userInfo?.let {
            userInfoBox.put(it)
            RxBus.getDefault().post(UserInfoUpdateEvent(it))
        }
    }

    override fun saveLoginPhone(phoneInfo: PhoneInfo) {
        phoneInfoBox.put(phoneInfo)
    }

    /**
     * Looks up the phone record by uid as its box id and returns null if none was saved.
     */
    override fun getLoginPhone(uid: Long): PhoneInfo? {
        return phoneInfoBox.get(uid)
    }

    /**
     * Batch lookup that answers what the synchronous getUserInfo can and asks the server only for
     * the remaining uids. The callback receives the local hits plus whatever the server returned,
     * or only the local hits when the request fails.
     */
    override fun getPatchUserInfo(uids: MutableSet<Long>, onCallback: OnNormalCallback<Map<Long, UserInfo>>) {

        val local = HashMap<Long, UserInfo>(uids.size)

        val uidListSelfGet = HashSet<Long>(uids.size)
        for (uid in uids) {
            // For the own uid, a miss here also starts getUserInfo's background remote fetch, so
            // that uid is requested twice.
            val userInfo = getUserInfo(uid)
            if (userInfo == null) {
                uidListSelfGet.add(uid)
            } else
                local[uid] = userInfo
        }

        // When every uid is found locally, no request is sent and the callback runs before this
        // method returns. For example, uids {7, 9} both present in the box give {7, 9} at once,
        // and an empty set gives an empty map.
        if (uidListSelfGet.isEmpty()) {
            onCallback.onCallBack(local)
            return
        }

        // The body is {"uids":[…]}, listing only the uids that were missing locally.
        val requestParams = hashMapOf("uids" to uidListSelfGet)
        val message = object : IMessageCallback3<PatchUserInfo> {
            override fun onMessageSuccess(result: PatchUserInfo?, code: Int, msg: String) {
                if (result == null) DatingLogger.debug(TAG, "getPatchUserInfo onMessageSuccess response ==$result")
                result?.let {
                    // Each returned entry is stored and broadcast. The map key, not a field of the
                    // value, decides whether the entry is the own user.
                    for ((k, v) in it.userMap) {
                        userInfoBox.put(v)
                        RxBus.getDefault().post(UserInfoUpdateEvent(v))
                        if (k == tv.athena.auth.api.AuthModelHolder.getUid()) {
                            selfUserInfo = v
                            RxBus.getDefault().post(SelfInfoUpdateEvent(v))
                        }
                    }

                    // Server entries replace any local entry with the same key.
                    local.putAll(result.userMap)
                }
                onCallback.onCallBack(local)
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.debug(TAG, "getPatchUserInfo onMessageFail errorCode =$errorCode,ex = $ex")
                // On failure the partial local result is still delivered.
                onCallback.onCallBack(local)
            }
        }
        val extras: Map<String, String> = HashMap()
        val json = if (requestParams.isNotEmpty()) {
            try {
                Gson().toJson(requestParams)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $requestParams  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
        ServiceMessenger.sendMessage("dating_user", "mgetUserInfo", json, object : IMessageCallback2<CommonPbConfig.ConfigItem> {
            override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                message.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, "dating_user", "mgetUserInfo", ex))
            }

            override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                val data = response.message.data
                val type = object : TypeToken<PatchUserInfo>() {}.type
                DatingLogger.info("ServiceWorker", "gsonConvert type R is " + PatchUserInfo::class.java.simpleName)
                val info: PatchUserInfo? = try {
                    Gson().fromJson<PatchUserInfo>(data, type)
                } catch (e: JsonSyntaxException) {
                    DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                    DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $data")
                    null
                }
                DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $info origin =${response.message.data}")
                message.onMessageSuccess(info, response.message.code, response.message.msg)
            }
        }, "", extras)
    }

    /**
     * Requests every given uid without a local pass. A successful reply sets selfUserInfo only
     * indirectly, through the SelfInfoUpdateEvent it posts and the init subscription.
     */
    override fun getPatchUserInfoFromServer(uids: MutableSet<Long>, onCallback: OnNormalCallback<Map<Long, UserInfo>>) {

        val requestParams = hashMapOf("uids" to uids)
        val message = object : IMessageCallback3<PatchUserInfo> {
            override fun onMessageSuccess(result: PatchUserInfo?, code: Int, msg: String) {
                if (result == null) DatingLogger.debug(TAG, "getPatchUserInfoFromServer onMessageSuccess response ==$result")
                result?.let {
                    for ((k, v) in it.userMap) {
                        userInfoBox.put(v)
                        RxBus.getDefault().post(UserInfoUpdateEvent(v))
                        if (k == tv.athena.auth.api.AuthModelHolder.getUid()) {
                            RxBus.getDefault().post(SelfInfoUpdateEvent(v))
                        }
                    }
                    // Only the server's map is delivered, so a uid missing from the reply is
                    // missing from the result.
                    onCallback.onCallBack(result.userMap)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.debug(TAG, "getPatchUserInfo onMessageFail errorCode =$errorCode,ex = $ex")
                // Each uid goes through the synchronous getUserInfo, so the own uid comes from
                // selfUserInfo when that is set, and a missing own record also starts a background
                // remote fetch.
                onCallback.onCallBack(uids.mapNotNull {
                    // A uid with no cached record is left out of the result.
                    val userInfo = getUserInfo(it) ?: return@mapNotNull null
                    it to userInfo
                }.toMap())
            }
        }

        val extras: Map<String, String> = HashMap()
        val json = if (requestParams.isNotEmpty()) {
            try {
                Gson().toJson(requestParams)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $requestParams  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
        ServiceMessenger.sendMessage("dating_user", "mgetUserInfo", json, object : IMessageCallback2<CommonPbConfig.ConfigItem> {
            override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                message.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, "dating_user", "mgetUserInfo", ex))
            }

            override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                val data = response.message.data
                val type = object : TypeToken<PatchUserInfo>() {}.type
                DatingLogger.info("ServiceWorker", "gsonConvert type R is " + PatchUserInfo::class.java.simpleName)
                val info: PatchUserInfo? = try {
                    Gson().fromJson<PatchUserInfo>(data, type)
                } catch (e: JsonSyntaxException) {
                    DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                    DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $data")
                    null
                }
                DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $info origin =${response.message.data}")
                message.onMessageSuccess(info, response.message.code, response.message.msg)
            }
        }, "", extras)
    }

    /**
     * Sends queryUserAvatarStatus with an empty body and reports true only when the parsed status
     * has custom == 0 and auditing == 0. A null status makes the safe call yield null, which is
     * not equal to 0, so the callback gets false.
     */
    override fun hasSetAvatar(onCallback: OnNormalCallback<Boolean>) {
        val callback = object : IMessageCallback3<UserAvatarStatus> {
            override fun onMessageSuccess(result: UserAvatarStatus?, code: Int, msg: String) {
                DatingLogger.info(TAG, "hasSetAvatar :: response = $result")
                onCallback.onCallBack(result?.custom == 0 && result.auditing == 0)
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "hasSetAvatar :: onMessageFail = ${ex?.message}")
            }
        }
        val extras: Map<String, String> = HashMap()
        ServiceMessenger.sendMessage("dating_user", "queryUserAvatarStatus", "", object : IMessageCallback2<CommonPbConfig.ConfigItem> {
            override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, "dating_user", "queryUserAvatarStatus", ex))
            }

            override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                val data = response.message.data
                val type = object : TypeToken<UserAvatarStatus>() {}.type
                DatingLogger.info("ServiceWorker", "gsonConvert type R is " + UserAvatarStatus::class.java.simpleName)
                // As in the other adapters, only JsonSyntaxException is caught, and its null
                // result reaches the inner callback as a false answer.
                val status: UserAvatarStatus? = try {
                    Gson().fromJson<UserAvatarStatus>(data, type)
                } catch (e: JsonSyntaxException) {
                    DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                    DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $data")
                    null
                }
                DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $status origin =${response.message.data}")
                callback.onMessageSuccess(status, response.message.code, response.message.msg)
            }
        }, "", extras)
    }

    override fun updateSelfUserInfo() {
        // Forces a server fetch of the own profile without reading the cache. The result arrives
        // through the box, selfUserInfo and the posted events.
        getUserInfo(tv.athena.auth.api.AuthModelHolder.getUid(), 16, object : OnValueListener<UserInfo> {})
    }

    companion object {
        private val TAG = UserInfoService::class.java.simpleName
    }

}
