/*
 * Wraps nine user-relation and group-membership calls to remote services, each sent through
 * ServiceMessenger with a JSON body and a matching callback class. Every public method first
 * checks connectivity, then builds a small map of parameters, turns it into JSON with toJsonString
 * and sends it with an empty context and an empty client header map. The nested callback classes
 * turn the messenger's replies into the caller's IMessageCallback3. A failure becomes a
 * DlThrowable. On success the reply's message string is parsed with Gson into FriendStatus,
 * UserOnlineState, Boolean or BooleanResult, and null is passed when parsing fails.
 */
package com.im.hide.helper

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.BooleanResult
import com.dorvarex.datinglive.commonbusiness.bean.UserOnlineState
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.im.hide.R
import com.im.hide.model.FriendStatus
import tv.athena.auth.api.AuthModelHolder
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.util.NetworkUtil

/**
 * Holds no state between calls, so the methods can be called in any order.
 */
object RelationHelper {
    /**
     * Sends the signed-in user's uid plus a one-element list, so asking about friend 42 gives a
     * body such as {"uid":<own uid>,"uids":[42]}.
     */
    fun queryFriendStatus(friendUid: Long, callback: IMessageCallback3<FriendStatus>) {
        // When offline the method returns at once: isNetworkAvailable has already shown a toast,
        // and the callback is never invoked on this path.
        if (isNetworkAvailable().not()) {
            return
        }
        // The uids value is a list even for one friend, so the JSON carries an array, not a bare
        // number.
        val node = hashMapOf("uid" to AuthModelHolder.getUid(), "uids" to listOf(friendUid))
        val attr: MutableMap<String, String> = hashMapOf()
        // The service and function names are passed again to the callback so that a failure can be
        // reported with them in the DlThrowable.
        ServiceMessenger.sendMessage(serverName = "dating_user_relation", functionName = "friendRelation", message = toJsonString(node), callback = FriendStatusCallback(callback, "dating_user_relation", "friendRelation"), context = "", clientHeader = attr)
    }

    /**
     * The uid is converted to a string before serialization, so uid 123 is sent as {"uid":"123"}
     * and not as a JSON number, unlike the lId and groupId requests below.
     */
    fun queryOnlineState(uid: Long, callback: IMessageCallback3<UserOnlineState>) {
        if (isNetworkAvailable().not()) {
            return
        }
        val node = hashMapOf("uid" to uid.toString())
        val attr: MutableMap<String, String> = hashMapOf()
        ServiceMessenger.sendMessage(serverName = "dating_user", functionName = "queryOnlineState", message = toJsonString(node), callback = OnlineStateCallback(callback, "dating_user", "queryOnlineState"), context = "", clientHeader = attr)
    }


    /**
     * The request id goes under the key "lId", so id 7 is sent as {"lId":7}; the reply is parsed
     * as a Boolean.
     */
    fun acceptFriendApply(id: Long, callback: IMessageCallback3<Boolean>) {
        if (isNetworkAvailable().not()) {
            return
        }
        val node = hashMapOf("lId" to id)
        val attr: MutableMap<String, String> = hashMapOf()
        ServiceMessenger.sendMessage(serverName = "dating_user_relation", functionName = "acceptFriendApply", message = toJsonString(node), callback = AcceptFriendApplyCallback(callback, "dating_user_relation", "acceptFriendApply"), context = "", clientHeader = attr)
    }


    /**
     * Same body shape as acceptFriendApply ({"lId":id}); only the function name and the callback
     * class differ.
     */
    fun delFriends(id: Long, callback: IMessageCallback3<Boolean>) {
        if (isNetworkAvailable().not()) {
            return
        }
        val node = hashMapOf("lId" to id)
        val attr: MutableMap<String, String> = hashMapOf()
        ServiceMessenger.sendMessage(serverName = "dating_user_relation", functionName = "delFriends", message = toJsonString(node), callback = DelFriendsCallback(callback, "dating_user_relation", "delFriends"), context = "", clientHeader = attr)
    }


    /**
     * Sends {"lId":id} to addBlackList; like the other Boolean calls, the caller gets null if the
     * reply text cannot be parsed as a boolean.
     */
    fun addBlackList(id: Long, callback: IMessageCallback3<Boolean>) {
        if (isNetworkAvailable().not()) {
            return
        }
        val node = hashMapOf("lId" to id)
        val attr: MutableMap<String, String> = hashMapOf()
        ServiceMessenger.sendMessage(serverName = "dating_user_relation", functionName = "addBlackList", message = toJsonString(node), callback = AddBlackListCallback(callback, "dating_user_relation", "addBlackList"), context = "", clientHeader = attr)
    }


    /**
     * Undoes addBlackList with the same {"lId":id} body.
     */
    fun delBlackList(id: Long, callback: IMessageCallback3<Boolean>) {
        if (isNetworkAvailable().not()) {
            return
        }
        val node = hashMapOf("lId" to id)
        val attr: MutableMap<String, String> = hashMapOf()
        ServiceMessenger.sendMessage(serverName = "dating_user_relation", functionName = "delBlackList", message = toJsonString(node), callback = DelBlackListCallback(callback, "dating_user_relation", "delBlackList"), context = "", clientHeader = attr)
    }


        /**
         * Sends both ids as JSON numbers, for example groupId 5 and uid 9 give a body with
         * "groupId":5 and "uid":9; the reply is parsed into a BooleanResult.
         */
        fun acceptGroupJoinInvite(groupId: Long, uid: Long, callback: IMessageCallback3<BooleanResult>) {
        if (isNetworkAvailable().not()) {
            return
        }
        val node = hashMapOf("groupId" to groupId, "uid" to uid)
        val attr: MutableMap<String, String> = hashMapOf()
        ServiceMessenger.sendMessage(serverName = "dating_imgroup", functionName = "imGroupJoinInviteAccept", message = toJsonString(node), callback = GroupJoinAcceptCallback(callback, "dating_imgroup", "imGroupJoinInviteAccept"), context = "", clientHeader = attr)
    }



        /**
         * Same two keys as acceptGroupJoinInvite. The uid here is the user being invited, not
         * AuthModelHolder.getUid().
         */
        fun inviteToGroup(groupId: Long, uid: Long, callback: IMessageCallback3<BooleanResult>) {
        // Shares the offline guard used by every public method, so no request is sent and the
        // callback is not called.
        if (isNetworkAvailable().not()) {
            return
        }
        val node = hashMapOf("uid" to uid, "groupId" to groupId)
        val attr: MutableMap<String, String> = hashMapOf()
        ServiceMessenger.sendMessage(serverName = "dating_imgroup", functionName = "imGroupJoinInvite", message = toJsonString(node), callback = GroupJoinInviteCallback(callback, "dating_imgroup", "imGroupJoinInvite"), context = "", clientHeader = attr)
    }


        /**
         * Only the group id is sent; nothing in this body names the applying user.
         */
        fun applyToGroup(groupId: Long, callback: IMessageCallback3<BooleanResult>) {
        if (isNetworkAvailable().not()) {
            return
        }
        val node = hashMapOf("groupId" to groupId)
        val attr: MutableMap<String, String> = hashMapOf()
        ServiceMessenger.sendMessage(serverName = "dating_imgroup", functionName = "imGroupInfoJoinApply", message = toJsonString(node), callback = GroupJoinApplyCallback(callback, "dating_imgroup", "imGroupInfoJoinApply"), context = "", clientHeader = attr)
    }

    /**
     * Used as the gate for every request; on the offline branch it also shows the
     * no_network_try_later toast, so callers do not need to show their own.
     */
    private fun isNetworkAvailable(): Boolean {
        return if (NetworkUtil.isNetworkAvailable(AppConfig2.appContext)) {
            true
        } else {
            ToastHelper.showResText(R.string.no_network_try_later)
            false
        }
    }

    // Serializes the request parameters; falls back to "{}" when empty or on failure
    private fun toJsonString(messageMap: Map<String, *>): String {
        // Every caller in this object passes a non-empty map, so in practice "{}" is returned only
        // when Gson throws JsonIOException.
        var json = "{}"
        if (messageMap.isNotEmpty()) {
            try {
                json = Gson().toJson(messageMap)
            } catch (e: JsonIOException) {
                // The failure is logged with the whole map, and the request still goes out with
                // the "{}" body.
                DatingLogger.error("ServiceWorker", " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        return json
    }


    /**
     * Adapts the messenger's ConfigItem reply to a FriendStatus for the caller; serviceName and
     * methodName are used only to label failures.
     */
    class FriendStatusCallback(private val callback: IMessageCallback3<FriendStatus>?, private val serviceName: String, private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Returns a newly built, empty ConfigItem on each call, through createMessage.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }
        /**
         * Each call builds a new ConfigItem, so no instance is shared between get and
         * onMessageFail.
         */
        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * The detail passed to DlThrowable comes from a freshly built ConfigItem and not from any
         * server reply, so it holds only that type's initial value; the error code comes from the
         * ServiceFailResult.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            // A null callback makes the failure vanish silently because of the safe call.
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, createMessage().detail, serviceName, methodName, e
            ))
        }

        /**
         * The payload is JSON text carried in response.message.message; response.message.code and
         * detail are passed through to the caller unchanged.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = response.message.message
            // An anonymous TypeToken subclass keeps the full generic type for Gson; for this plain
            // class it has the same effect as FriendStatus::class.java.
            val resultType = object : TypeToken<FriendStatus>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${FriendStatus::class.java.simpleName}")
            var resultData: FriendStatus? = null
            try {
                // Gson returns null for null or empty text, so an empty reply reaches the caller
                // as a null result with no exception.
                resultData = Gson().fromJson<FriendStatus>(resultJson, resultType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            // This debug line runs whether or not parsing succeeded, so a "success" entry can show
            // resultData = null.
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.message}")
            callback?.onMessageSuccess(resultData, response.message.code, response.message.detail)
        }

    }

    /**
     * Same reply handling as FriendStatusCallback, but the payload is parsed into UserOnlineState.
     */
    class OnlineStateCallback(private val callback: IMessageCallback3<UserOnlineState>?, private val serviceName: String, private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Builds a new empty ConfigItem each time it is asked.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }
        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * Reports the transport failure with the service code; the detail text comes from a new
         * ConfigItem, not from the reply.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, createMessage().detail, serviceName, methodName, e
            ))
        }

        /**
         * Callers must handle a null UserOnlineState: it arrives when the text is empty, null or
         * malformed JSON.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = response.message.message
            val resultType = object : TypeToken<UserOnlineState>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${UserOnlineState::class.java.simpleName}")
            var resultData: UserOnlineState? = null
            try {
                // Parsing into UserOnlineState depends on the reply's field names matching that
                // class, as Gson maps JSON keys to fields by name.
                resultData = Gson().fromJson<UserOnlineState>(resultJson, resultType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.message}")
            callback?.onMessageSuccess(resultData, response.message.code, response.message.detail)
        }

    }


    /**
     * Converts the acceptFriendApply reply into a nullable Boolean for the caller.
     */
    class AcceptFriendApplyCallback(private val callback: IMessageCallback3<Boolean>?, private val serviceName: String, private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Returns a fresh ConfigItem from createMessage.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }
        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * The failure code is copied twice: as the first argument and inside the DlThrowable.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, createMessage().detail, serviceName, methodName, e
            ))
        }

        /**
         * Expects the reply text to be a bare JSON boolean, for example "true", which parses to
         * true.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = response.message.message
            val resultType = object : TypeToken<Boolean>() {}.type
            // javaObjectType gives the boxed java.lang.Boolean, so the log shows "Boolean" rather
            // than the primitive name "boolean".
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Boolean::class.javaObjectType.simpleName}")
            var resultData: Boolean? = null
            try {
                // Malformed text such as "yes" makes Gson throw JsonSyntaxException and leaves
                // resultData null.
                resultData = Gson().fromJson<Boolean>(resultJson, resultType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.message}")
            // The server's code and detail go to the caller next to the parsed value, so a false
            // or null result can still be told apart by code.
            callback?.onMessageSuccess(resultData, response.message.code, response.message.detail)
        }

    }


    /**
     * Handles the delFriends reply exactly as AcceptFriendApplyCallback does; only its
     * construction site differs.
     */
    class DelFriendsCallback(private val callback: IMessageCallback3<Boolean>?, private val serviceName: String, private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Creates a new empty ConfigItem on each call.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }
        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * Wraps the failure with the "dating_user_relation" and "delFriends" labels given at
         * construction.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, createMessage().detail, serviceName, methodName, e
            ))
        }

        /**
         * Result is true or false from the reply's boolean text, or null when the text is empty or
         * not valid JSON.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = response.message.message
            val resultType = object : TypeToken<Boolean>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Boolean::class.javaObjectType.simpleName}")
            var resultData: Boolean? = null
            try {
                resultData = Gson().fromJson<Boolean>(resultJson, resultType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.message}")
            callback?.onMessageSuccess(resultData, response.message.code, response.message.detail)
        }

    }


    /**
     * Callback for addBlackList; parses the reply into a Boolean the same way as the other
     * relation callbacks.
     */
    class AddBlackListCallback(private val callback: IMessageCallback3<Boolean>?, private val serviceName: String, private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Hands out a new empty ConfigItem through createMessage.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }
        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * Failure detail comes from a fresh ConfigItem, so only the error code reflects what
         * actually went wrong.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, createMessage().detail, serviceName, methodName, e
            ))
        }

        /**
         * A parse error is logged twice, once with the stack trace at info level and once with the
         * raw JSON at error level, and then delivered as success with null.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = response.message.message
            val resultType = object : TypeToken<Boolean>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Boolean::class.javaObjectType.simpleName}")
            var resultData: Boolean? = null
            try {
                resultData = Gson().fromJson<Boolean>(resultJson, resultType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.message}")
            callback?.onMessageSuccess(resultData, response.message.code, response.message.detail)
        }

    }


    /**
     * Callback for delBlackList, the reverse of AddBlackListCallback, with identical parsing.
     */
    class DelBlackListCallback(private val callback: IMessageCallback3<Boolean>?, private val serviceName: String, private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Returns a new ConfigItem built by createMessage.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }
        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * The exception from the messenger, possibly null, is kept as the cause inside
         * DlThrowable.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, createMessage().detail, serviceName, methodName, e
            ))
        }

        /**
         * Text "false" parses to false, which differs from the null given for an unparsable reply.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = response.message.message
            val resultType = object : TypeToken<Boolean>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Boolean::class.javaObjectType.simpleName}")
            var resultData: Boolean? = null
            try {
                resultData = Gson().fromJson<Boolean>(resultJson, resultType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.message}")
            callback?.onMessageSuccess(resultData, response.message.code, response.message.detail)
        }

    }


    /**
     * Parses the imGroupJoinInviteAccept reply into a BooleanResult object rather than a bare
     * Boolean, so the reply text is expected to be a JSON object.
     */
    class GroupJoinAcceptCallback(private val callback: IMessageCallback3<BooleanResult>?, private val serviceName: String, private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Each call returns a separate empty ConfigItem.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }
        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * Uses the service and function names given by acceptGroupJoinInvite to label the
         * DlThrowable.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, createMessage().detail, serviceName, methodName, e
            ))
        }

        /**
         * A bare boolean reply such as "true" does not fit the BooleanResult object type and makes
         * Gson throw JsonSyntaxException, which yields null here.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = response.message.message
            val resultType = object : TypeToken<BooleanResult>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${BooleanResult::class.java.simpleName}")
            var resultData: BooleanResult? = null
            try {
                // Gson fills BooleanResult by matching JSON keys to its field names; keys that do
                // not match are skipped.
                resultData = Gson().fromJson<BooleanResult>(resultJson, resultType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.message}")
            callback?.onMessageSuccess(resultData, response.message.code, response.message.detail)
        }

    }


    /**
     * Handles the imGroupJoinInvite reply for inviteToGroup, with the same BooleanResult parsing
     * as GroupJoinAcceptCallback.
     */
    class GroupJoinInviteCallback(private val callback: IMessageCallback3<BooleanResult>?, private val serviceName: String, private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Returns a freshly built ConfigItem.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }
        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * Forwards the failure code plus a DlThrowable naming dating_imgroup and
         * imGroupJoinInvite.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, createMessage().detail, serviceName, methodName, e
            ))
        }

        /**
         * Result can be a BooleanResult or null; callers need to check response code or detail
         * when it is null.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = response.message.message
            val resultType = object : TypeToken<BooleanResult>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${BooleanResult::class.java.simpleName}")
            var resultData: BooleanResult? = null
            try {
                resultData = Gson().fromJson<BooleanResult>(resultJson, resultType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.message}")
            callback?.onMessageSuccess(resultData, response.message.code, response.message.detail)
        }

    }


    /**
     * Handles the imGroupInfoJoinApply reply for applyToGroup, parsing it into a BooleanResult.
     */
    class GroupJoinApplyCallback(private val callback: IMessageCallback3<BooleanResult>?, private val serviceName: String, private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Builds a new empty ConfigItem on every call.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }
        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * A null callback, which the constructor allows, drops the failure without any log line
         * here.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, createMessage().detail, serviceName, methodName, e
            ))
        }

        /**
         * Same parse-and-forward path as the other group callbacks: parse failures still reach
         * onMessageSuccess with a null result.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = response.message.message
            val resultType = object : TypeToken<BooleanResult>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${BooleanResult::class.java.simpleName}")
            var resultData: BooleanResult? = null
            try {
                resultData = Gson().fromJson<BooleanResult>(resultJson, resultType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.message}")
            // The raw response code and detail are passed unchanged, so the caller sees the
            // server's own status next to the parsed object.
            callback?.onMessageSuccess(resultData, response.message.code, response.message.detail)
        }

    }


}
