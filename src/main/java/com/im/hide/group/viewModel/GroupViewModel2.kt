/*
 * Backs group screens with observable state: each public call starts one asynchronous request, and
 * its callback posts the outcome into one of the MutableLiveData fields the UI observes. Group
 * info and single-member lookups go straight to the group service, while joining, kicking,
 * editing, reporting and option lists go through ServiceMessenger as Gson-encoded JSON. Messenger
 * replies arrive as a CommonPbConfig.ConfigItem whose message holds JSON; a nested adapter class
 * decodes it and forwards the value, code and detail to an IMessageCallback3 that updates state. A
 * listener registered in init and removed in onCleared watches for the current user's removal.
 */
package com.im.hide.group.viewModel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.BooleanResult
import com.dorvarex.datinglive.commonbusiness.bean.ReportDTO
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.login.ILoginService
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im._internals.groupsvc.notify.GroupNotify
import com.syroren.im._internals.groupsvc.notify.GroupRemoveMembersResultNotify
import com.syroren.im.model.chat.group.GroupInfo
import com.syroren.im.model.chat.group.GroupMemberInfo
import com.syroren.im.model.chat.group.GroupMemberPropertyKeys
import com.syroren.im.model.chat.group.GroupPropertySetter
import com.syroren.im.model.id.Group
import com.syroren.im.model.id.User
import com.syroren.im.service.GroupService
import com.im.hide.R
import com.im.hide.group.model.ImGroupCanInviteUserListQueryDTO
import com.im.hide.group.model.ImGroupCanInviteUserListVO
import com.im.hide.group.model.ImGroupInfoUpdateDTO
import com.im.hide.group.model.ImGroupJoinApplyTO
import com.im.hide.group.model.ImGroupKickUserDTO
import com.im.hide.group.repository.GroupRepository
import com.im.hide.group.util.GroupInfoUtils
import com.im.hide.helper.RelationHelper
import io.reactivex.disposables.CompositeDisposable
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class GroupViewModel2(context: Application) : AndroidViewModel(context) {
    companion object {
        /**
         * Used as the log tag by this class and by the nested callback classes, which can read it
         * because companion privates are visible throughout the class body.
         */
        private val TAG = GroupViewModel2::class.java.simpleName
    }

    private val context = context
    /**
     * Resolved on first access, which is the init block, so the lookup runs when the ViewModel is
     * built. Every use goes through ?., so a missing service turns fetchGroupInfo, quitGroup,
     * fetchSingleMember and listener registration into silent no-ops.
     */
    private val groupService by lazy { HMR.getService(GroupService::class.java) }

    /**
     * Receives a DlThrowable only from fetchGroupInfo's failure path; the other requests report
     * failure through their own result field or only log it.
     */
    val errors = MutableLiveData<DlThrowable>()
    val groupInfo = MutableLiveData<GroupInfo?>()
    val quitResult = MutableLiveData<Boolean>()
    val groupMembers = MutableLiveData<List<GroupMemberInfo>>()
    /**
     * joinResult, kickResult and inviteJoinResult are nullable because a code-0 reply whose JSON
     * did not decode passes result?.success, which is then null.
     */
    val joinResult = MutableLiveData<Boolean?>()
    val uploadedPhoto = MutableLiveData<String>()
    val kickResult = MutableLiveData<Boolean?>()
    val reportOptions = MutableLiveData<SelectItemLimit?>()
    val inviteList = MutableLiveData<ImGroupCanInviteUserListVO?>()
    val inviteJoinResult = MutableLiveData<Boolean?>()
    val groupPropertiesUpdateResult = MutableLiveData<Boolean?>()
    val provinces = MutableLiveData<SelectItemLimit?>()

    /**
     * Written only by groupListener, and the value it posts when the current user is among the
     * removed members is false, so observers react to the emission itself rather than to a true
     * value.
     */
    val removedFromGroup = MutableLiveData<Boolean?>()
    val groupMember = MutableLiveData<GroupMemberInfo?>()
    private val disposables = CompositeDisposable()

    /**
     * Reacts to group notifications for every group, since nothing here checks which group a
     * notice belongs to.
     */
    private val groupListener = object : GroupService.GroupListener {
        override fun receivedNotify(notify: GroupNotify) {
            DatingLogger.debug(TAG,"groupListener GroupNotify: $notify")
            // Only member-removal results are inspected; every other notify type is logged and
            // ignored. The match uses contains, so it depends on User(uid) comparing equal to the
            // entry the service put in removedUsers.
            if (notify is GroupRemoveMembersResultNotify) {
                //判断是否是自己被踢了
                if (notify.removedUsers.contains(User(AuthModelHolder.getUid()))) {
                    removedFromGroup.value = false
                }
            }
        }
    }

    /**
     * Registers the listener as soon as the ViewModel exists, so removal notices can arrive before
     * any fetch is made.
     */
    init {
        groupService?.addGroupListener(groupListener)
    }

    /**
     * Must stay paired with the registration in init; without removeGroupListener the service
     * would keep delivering notifications into this cleared ViewModel's LiveData.
     */
    override fun onCleared() {
        super.onCleared()
        // The group listener is removed and the disposables are cleared here.
        groupService?.removeGroupListener(groupListener)
        disposables.clear()
    }


    /**
     *  请求单个群信息
     */
    fun fetchGroupInfo(groupId: Long) {
        // Asks for a one-element set, so only index 0 of the reply matters; an empty or null list
        // leaves groupInfo unchanged, and the per-group error map passed to onSuccess is ignored.
        val group = Group(groupId)
        val groupPropertiesKeys = GroupInfoUtils.buildPropertyKeys()
        groupService?.fetchGroupList(
            setOf(group), groupPropertiesKeys,
            object : HMR.CompletionArgs<List<GroupInfo>, Map<Group, Error>> {
                override fun onSuccess(groupInfos: List<GroupInfo>?, errorList: Map<Group, Error>?) {
                    if (groupInfos != null && groupInfos.isNotEmpty()) {
                        DatingLogger.info(TAG, "getSingleGroupInfo success : ${groupInfos[0]}")
                        // These .value writes use LiveData.setValue, which Android requires on the
                        // main thread, so the service callbacks throughout this class are expected
                        // to be delivered there.
                        this@GroupViewModel2.groupInfo.value = groupInfos[0]
                    }
                }

                override fun onFailed(error: Error?) {
                    DatingLogger.info(TAG, "getSingleGroupInfo failed : $error")
                    // A null error still produces an event, using the fallback code -110110.
                    errors.value = DlThrowable(error?.code ?: -110110, error?.desc ?: "")
                }
            })
    }

    /**
     *  退出一个群
     */
    fun quitGroup(groupId: Long) {
        // Both outcomes post a value, true on success and false on any failure; the error detail
        // is dropped.
        groupService?.quitGroup(Group(groupId), object : HMR.Completion {
            override fun onSuccess() {
                quitResult.value = true
            }

            override fun onFailed(error: Error?) {
                quitResult.value = false
            }
        })
    }

    /**
     *  获取群成员列表
     */
    fun fetchGroupMembers(groupId: Long) {
        // The lookup is delegated to GroupRepository and only the owner and managers chosen by
        // filterManagers are posted. A null list on success posts an empty list, and a failure is
        // only logged, so groupMembers keeps its previous value.
        GroupRepository.queryGroupMembers(groupId, object : HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, Error>> {
            override fun onSuccess(info: List<GroupMemberInfo>?, errorMap: Map<User, Error>?) {
                DatingLogger.info(TAG, "getGroupMembers success")
                groupMembers.value = filterManagers(info)
            }

            override fun onFailed(error: Error?) {
                DatingLogger.info(TAG, "getGroupMembers failed : $error")
            }
        })
    }

    /**
     * Builds an owner-first list in two passes over the same input: the first member with role 0,
     * then every member with role 100 in input order; members whose role is null or any other
     * number are dropped. Example: roles [100, 0, 7, 100, 0] give the members at indexes [1, 0,
     * 3].
     */
    private fun filterManagers(list: List<GroupMemberInfo>?): List<GroupMemberInfo> {
        val resultMembers: MutableList<GroupMemberInfo> = mutableListOf()
        // A null input returns the empty list rather than null, so groupMembers never receives
        // null from this path.
        list ?: return resultMembers

        //先找群主
        for (member in list) {
            val memberProperty = member.memberProperty
            if (memberProperty.role != null) {
                if (memberProperty.role == 0) {
                    resultMembers.add(member)
                    // Stops at the first role-0 match, so at most one owner is kept even if
                    // several members report role 0, as with index 4 in the example above.
                    break
                }
            }
        }

        //再找管理员
        for (member in list) {
            val memberProperty = member.memberProperty
            if (memberProperty.role != null) {
                // The second pass does not break, so every role-100 member is kept, and duplicates
                // in the input stay duplicated in the output.
                if (memberProperty.role == 100) {
                    resultMembers.add(member)
                }
            }
        }
        return resultMembers
    }

    /**
     *  申请加入群聊
     */
    fun joinGroup(groupId: Long) {
        val to = ImGroupJoinApplyTO(groupId)
        val dataJson = Gson().toJson(to)

        // A reply counts only when code is 0; then the posted value is result?.success, which is
        // null if the body did not decode. Any nonzero code or transport failure posts false, so
        // observers always get one emission per request.
        val iMessageCallback = object : IMessageCallback3<BooleanResult> {

            override fun onMessageSuccess(result: BooleanResult?, code: Int, msg: String) {
                DatingLogger.info(TAG, "joinGroup success: $code, $result")
                if (code == 0) {
                    joinResult.value = result?.success
                } else {
                    joinResult.value = false
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "joinGroup failed: $errorCode, $ex")
                joinResult.value = false
            }

        }
        // Every messenger request in this class passes an empty header map and an empty context
        // string.
        val extra = HashMap<String, String>()
        // JoinGroupCallback turns the raw ConfigItem reply into a BooleanResult before
        // iMessageCallback sees it; the server and function names are passed again so a failure's
        // DlThrowable records which endpoint failed.
        ServiceMessenger.sendMessage(
            serverName = "dating_imgroup",
            functionName = "imGroupInfoJoinApply",
            message = dataJson,
            callback = JoinGroupCallback(iMessageCallback, "dating_imgroup", "imGroupInfoJoinApply"),
            context = "",
            clientHeader = extra
        )
    }

    /**
     *  上传图片
     */
    fun uploadPhoto(path: String) {
        // The login service is looked up through AxisCenter on each call, and if it is absent
        // nothing happens. Only a non-null result string reaches uploadedPhoto; failures are
        // logged only, so observers get no signal for them.
        AxisCenter.getService(ILoginService::class.java)?.uploadPhoto(path, object : IMessageCallback3<String> {
            override fun onMessageSuccess(result: String?, code: Int, msg: String) {
                DatingLogger.info(TAG, "uploadPhoto success: $result")
                result?.let { uploadedPhoto.value = it }
            }

            override fun onMessageFail(code: Int, dlThrowable: DlThrowable?) {
                DatingLogger.info(TAG, "uploadPhoto failed: $dlThrowable")

            }
        })
    }

    /**
     *  踢人
     */
    fun kickMember(groupId: Long, userId: Long) {
        // The DTO takes userId before groupId, the reverse of this method's parameter order.
        val dto = ImGroupKickUserDTO(userId, groupId)
        val dataJson = Gson().toJson(dto)

        // Only code 0 posts result?.success; a nonzero code leaves kickResult unchanged, whereas a
        // transport failure posts false.
        val iMessageCallback = object : IMessageCallback3<BooleanResult> {

            override fun onMessageSuccess(result: BooleanResult?, code: Int, msg: String) {
                DatingLogger.info(TAG, "kickMember success: $code, $result")
                if (code == 0) {
                    kickResult.value = result?.success
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "kickMember failed: $errorCode, $ex")
                kickResult.value = false
            }

        }
        val extra = HashMap<String, String>()
        ServiceMessenger.sendMessage(
            serverName = "dating_imgroup",
            functionName = "imGroupKickUser",
            message = dataJson,
            callback = KickMemberCallback(iMessageCallback, "dating_imgroup", "imGroupKickUser"),
            context = "",
            clientHeader = extra
        )
    }

    /**
     * Adapter from the messenger's raw ConfigItem reply to a typed IMessageCallback3: message
     * holds JSON parsed as BooleanResult, while code and detail are forwarded unchanged. The other
     * constructor-based adapter classes below repeat this shape, differing only in the decoded
     * type.
     */
    class KickMemberCallback(
        private val callback: IMessageCallback3<BooleanResult>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Returns a new empty ConfigItem on every call; onMessageFail reads detail from such a
         * fresh instance, not from any reply.
         */
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The cast assumes the messenger delivered a ConfigItem; any other message type throws
            // ClassCastException here before the callback runs.
            val result = response.message as CommonPbConfig.ConfigItem
            val resultJson = result.message
            val type = object : TypeToken<BooleanResult>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${BooleanResult::class.java.simpleName}")
            // A malformed body is caught as JsonSyntaxException and becomes null, so the wrapped
            // callback still gets onMessageSuccess with the server's code and detail. Exception
            // types other than JsonSyntaxException are not caught here.
            val resultData: BooleanResult? = try {
                Gson().fromJson<BooleanResult>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${result.message}"
            )
            // callback is nullable, so an adapter built with null drops the decoded reply without
            // error.
            callback?.onMessageSuccess(resultData, result.code, result.detail)
        }

        /**
         * Turns the transport failure into a DlThrowable carrying the failure code plus the module
         * and method names given at construction.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, get().detail, module, method, exception
            ))
        }
    }

    /**
     *  获取举报选项
     */
    fun fetchReportOptions(optionsType: String) {
        // The body is a JSON array holding only optionsType, so passing x sends ["x"], and the
        // reply map is read back by that same string.
        val itemLimitTypes = arrayListOf(optionsType)
        val dataJson = Gson().toJson(itemLimitTypes)

        val iMessageCallback = object : IMessageCallback3<Map<String, SelectItemLimit>> {

            override fun onMessageSuccess(result: Map<String, SelectItemLimit>?, code: Int, msg: String) {
                DatingLogger.info(TAG, "getReportOption success: $result")
                if (result != null) {
                    // A null map or a missing key leaves reportOptions unchanged; the reply code
                    // is not checked here.
                    result[optionsType]?.let {
                        reportOptions.value = it
                    }
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "getReportOption failed: $ex")
            }

        }
        val extra = HashMap<String, String>()
        ServiceMessenger.sendMessage(
            serverName = "dating_user",
            functionName = "getItemLimits",
            message = dataJson,
            callback = ReportOptionsCallback(iMessageCallback, "dating_user", "getItemLimits"),
            context = "",
            clientHeader = extra
        )
    }

    /**
     *  获取可邀请用户名单
     */
    fun fetchInviteList(page: Int, groupId: Long) {
        // The second DTO argument is fixed at 20 for every page; only page and groupId vary
        // between calls.
        val dto = ImGroupCanInviteUserListQueryDTO(page, 20, groupId)
        val dataJson = Gson().toJson(dto)

        val iMessageCallback = object : IMessageCallback3<ImGroupCanInviteUserListVO> {

            override fun onMessageSuccess(result: ImGroupCanInviteUserListVO?, code: Int, msg: String) {
                DatingLogger.info(TAG, "getInviteList success: $code, $result")
                // Only code 0 posts, and the posted value may be null if the body did not decode;
                // failures are only logged.
                if (code == 0) {
                    inviteList.value = result
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "getInviteList failed: $errorCode, $ex")
            }

        }
        val extra = HashMap<String, String>()
        ServiceMessenger.sendMessage(
            serverName = "dating_imgroup",
            functionName = "imGroupCanInviteUserList",
            message = dataJson,
            callback = InviteListCallback(iMessageCallback, "dating_imgroup", "imGroupCanInviteUserList"),
            context = "",
            clientHeader = extra
        )
    }

    /**
     * Same adapter shape as KickMemberCallback, decoding into ImGroupCanInviteUserListVO for
     * fetchInviteList.
     */
    class InviteListCallback(
        private val callback: IMessageCallback3<ImGroupCanInviteUserListVO>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val result = response.message as CommonPbConfig.ConfigItem
            val resultJson = result.message
            val type = object : TypeToken<ImGroupCanInviteUserListVO>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${ImGroupCanInviteUserListVO::class.java.simpleName}")
            val resultData: ImGroupCanInviteUserListVO? = try {
                Gson().fromJson<ImGroupCanInviteUserListVO>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${result.message}"
            )
            callback?.onMessageSuccess(resultData, result.code, result.detail)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, get().detail, module, method, exception
            ))
        }
    }


    /**
     *  邀请加入群聊
     */
    fun inviteJoinGroup(groupId: Long, userId: Long) {
        // Goes through RelationHelper instead of ServiceMessenger; code 0 posts result?.success, a
        // nonzero code posts nothing, and a failure posts false.
        RelationHelper.inviteToGroup(groupId, userId, object : IMessageCallback3<BooleanResult> {
            override fun onMessageSuccess(result: BooleanResult?, code: Int, msg: String) {
                DatingLogger.info(TAG, "inviteJoinGroup success: $code, $result")
                if (code == 0) {
                    inviteJoinResult.value = result?.success
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "inviteJoinGroup failed: $errorCode, $ex")
                inviteJoinResult.value = false
            }

        })
    }


    /**
     * Sends the setter's property map, wrapped with the group id, as the update request body.
     */
    fun updateGroupProperties(groupId: Long, property: GroupPropertySetter) {
        val map = property.properties
        val dto = ImGroupInfoUpdateDTO(groupId, map)
        val dataJson = Gson().toJson(dto)
        // groupPropertiesUpdateResult becomes true whenever a reply arrives, whatever its code,
        // and false only on transport failure. Code 0 shows a fixed text toast; any other code
        // shows the server's msg, so the toast rather than the LiveData tells the outcome.
        val iMessageCallback = object : IMessageCallback3<BooleanResult> {
            override fun onMessageSuccess(result: BooleanResult?, codel: Int, msg: String) {
                if (codel == 0) {
                    ToastHelper.showText("\u60a8\u7684\u7fa4\u8d44\u6599\u4fee\u6539\u7533\u8bf7\u5df2\u63d0\u4ea4\uff0c\u8bf7\u7b49\u5f85\u5ba1\u6838")
                } else {
                    ToastHelper.showText(msg)
                }
                DatingLogger.info(TAG, "setGroupProperties success: $codel, $result")
                groupPropertiesUpdateResult.value = true
            }

            override fun onMessageFail(code: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "setGroupProperties failed: $code, $ex")
                groupPropertiesUpdateResult.value = false
            }

        }
        val extra = HashMap<String, String>()
        ServiceMessenger.sendMessage(
            serverName = "dating_imgroup",
            functionName = "imGroupInfoUpdate",
            message = dataJson,
            callback = UpdateGroupInfoCallback(iMessageCallback, "dating_imgroup", "imGroupInfoUpdate"),
            context = "",
            clientHeader = extra
        )
    }


    /**
     * Decodes into BooleanResult for updateGroupProperties; reaching onMessageSuccess here means a
     * reply was delivered, while the outcome of the request is in code.
     */
    class UpdateGroupInfoCallback(
        private val callback: IMessageCallback3<BooleanResult>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val result = response.message as CommonPbConfig.ConfigItem
            val resultJson = result.message
            val type = object : TypeToken<BooleanResult>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${BooleanResult::class.java.simpleName}")
            val resultData: BooleanResult? = try {
                Gson().fromJson<BooleanResult>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${result.message}"
            )
            callback?.onMessageSuccess(resultData, result.code, result.detail)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, get().detail, module, method, exception
            ))
        }
    }


    /**
     *  获取地区列表
     */
    fun fetchProvinceList() {
        // Uses the same getItemLimits endpoint as fetchReportOptions, with the fixed key
        // Common_province as the single array entry.
        val provinceKey = "Common_province"
        val itemLimitTypes = arrayListOf(provinceKey)
        val dataJson = Gson().toJson(itemLimitTypes)

        val iMessageCallback = object : IMessageCallback3<Map<String, SelectItemLimit>> {

            override fun onMessageSuccess(result: Map<String, SelectItemLimit>?, code: Int, msg: String) {
                DatingLogger.info(TAG, "getProvinceList success: $result")
                if (result != null) {
                    // Unlike fetchReportOptions, a reply without the key still posts, so provinces
                    // can receive null.
                    provinces.value = result[provinceKey]
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "getProvinceList failed: $ex")
            }

        }
        val extra = HashMap<String, String>()
        ServiceMessenger.sendMessage(
            serverName = "dating_user",
            functionName = "getItemLimits",
            message = dataJson,
            callback = ProvinceListCallback(iMessageCallback, "dating_user", "getItemLimits"),
            context = "",
            clientHeader = extra
        )
    }

    /**
     * Decodes a Map keyed by item-limit type, shared in shape with ReportOptionsCallback.
     */
    class ProvinceListCallback(
        private val callback: IMessageCallback3<Map<String, SelectItemLimit>>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val result = response.message as CommonPbConfig.ConfigItem
            val resultJson = result.message
            // TypeToken keeps the full generic type Map<String, SelectItemLimit>, so Gson builds
            // SelectItemLimit values rather than untyped maps.
            val type = object : TypeToken<Map<String, SelectItemLimit>>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Map::class.java.simpleName}")
            val resultData: Map<String, SelectItemLimit>? = try {
                Gson().fromJson<Map<String, SelectItemLimit>>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${result.message}"
            )
            callback?.onMessageSuccess(resultData, result.code, result.detail)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, get().detail, module, method, exception
            ))
        }
    }

    /**
     *  举报群成员
     */
    fun reportMember(memberId: Long, reason: Int, groupId: Long) {
        // memberId fills the first slot with target kind imGroupMember, while reportGroup sends 0L
        // there with imGroup; the fourth argument is 0L in both. The outcome is shown only as a
        // toast by MemberReportResultCallback, and no LiveData changes.
        val dto = ReportDTO(memberId, "imGroupMember", reason, 0L, groupId)
        val dataJson = Gson().toJson(dto)
        val extra = HashMap<String, String>()

        val iMessageCallback = MemberReportResultCallback()
        ServiceMessenger.sendMessage(
            serverName = "dating_user",
            functionName = "report",
            message = dataJson,
            callback = ReportMemberCallback(iMessageCallback, "dating_user", "report"),
            context = "",
            clientHeader = extra
        )
    }

    /**
     *  举报群
     */
    fun reportGroup(reason: Int, groupId: Long) {
        // Group-level report: the same endpoint and body layout as reportMember, with the outcome
        // handled by GroupReportResultCallback.
        val dto = ReportDTO(0L, "imGroup", reason, 0L, groupId)
        val dataJson = Gson().toJson(dto)
        val extra = HashMap<String, String>()

        val iMessageCallback = GroupReportResultCallback()
        ServiceMessenger.sendMessage(
            serverName = "dating_user",
            functionName = "report",
            message = dataJson,
            callback = ReportGroupCallback(iMessageCallback, "dating_user", "report"),
            context = "",
            clientHeader = extra
        )
    }


    /**
     * Unlike the constructor-based adapters, its target and names are mutable properties set after
     * construction. onMessageFail uses orEmpty, so an unset module or method does not fail the
     * DlThrowable construction.
     */
    class ReportRequestCallback : IMessageCallback2<CommonPbConfig.ConfigItem> {
        var callback: IMessageCallback3<BooleanResult>? = null
        var module: String? = null
        var method: String? = null

        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val result = response.message as CommonPbConfig.ConfigItem
            val resultJson = result.message
            // TypeToken<BooleanResult?> gives the same Java type as TypeToken<BooleanResult>,
            // since Kotlin nullability is not part of the reflected type.
            val type = object : TypeToken<BooleanResult?>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${BooleanResult::class.java.simpleName}")
            val resultData: BooleanResult? = try {
                Gson().fromJson<BooleanResult>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${result.message}"
            )
            callback?.onMessageSuccess(resultData, result.code, result.detail)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code, get().detail, module.orEmpty(), method.orEmpty(), exception
                )
            )
        }
    }

    /**
     * Adapter for reportMember; the decoded BooleanResult goes to a MemberReportResultCallback.
     */
    class ReportMemberCallback(
        private val callback: IMessageCallback3<BooleanResult>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val result = response.message as CommonPbConfig.ConfigItem
            val resultJson = result.message
            val type = object : TypeToken<BooleanResult?>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${BooleanResult::class.java.simpleName}")
            val resultData: BooleanResult? = try {
                Gson().fromJson<BooleanResult>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${result.message}"
            )
            callback?.onMessageSuccess(resultData, result.code, result.detail)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code, get().detail, module, method, exception
                )
            )
        }
    }

    /**
     * Adapter for reportGroup; the decoded BooleanResult goes to a GroupReportResultCallback.
     */
    class ReportGroupCallback(
        private val callback: IMessageCallback3<BooleanResult>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val result = response.message as CommonPbConfig.ConfigItem
            val resultJson = result.message
            val type = object : TypeToken<BooleanResult?>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${BooleanResult::class.java.simpleName}")
            val resultData: BooleanResult? = try {
                Gson().fromJson<BooleanResult>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${result.message}"
            )
            callback?.onMessageSuccess(resultData, result.code, result.detail)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code, get().detail, module, method, exception
                )
            )
        }
    }

    /**
     * Same decoding as ProvinceListCallback, used by fetchReportOptions; both reach dating_user
     * getItemLimits and differ only in which key the caller reads.
     */
    class ReportOptionsCallback(
        private val callback: IMessageCallback3<Map<String, SelectItemLimit>>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val result = response.message as CommonPbConfig.ConfigItem
            val resultJson = result.message
            val type = object : TypeToken<Map<String, SelectItemLimit>>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Map::class.java.simpleName}")
            val resultData: Map<String, SelectItemLimit>? = try {
                Gson().fromJson<Map<String, SelectItemLimit>>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${result.message}"
            )
            callback?.onMessageSuccess(resultData, result.code, result.detail)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code, get().detail, module, method, exception
                )
            )
        }
    }

    /**
     * Ends the member report flow with UI feedback only: the toast appears only when a decoded
     * result has success true, and the reply code is not checked.
     */
    class MemberReportResultCallback : IMessageCallback3<BooleanResult> {
        override fun onMessageSuccess(result: BooleanResult?, code: Int, msg: String) {
            DatingLogger.info(TAG, "memberReport success: $code," + "$msg, $result")
            // A null result, such as from a body that failed to decode, returns before any toast.
            val result = result ?: return
            if (result.success) {
                ToastHelper.showResText(R.string.commonresource_im_report_toast)
            }
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            DatingLogger.info(TAG, "memberReport failed: $ex")
        }

    }

    /**
     * Mirror of MemberReportResultCallback for whole-group reports, with the same toast rule and a
     * different log label.
     */
    class GroupReportResultCallback : IMessageCallback3<BooleanResult> {
        override fun onMessageSuccess(result: BooleanResult?, code: Int, msg: String) {
            DatingLogger.info(TAG, "groupInfoReport success: $code," + "$msg, $result")
            val result = result ?: return
            if (result.success) {
                ToastHelper.showResText(R.string.commonresource_im_report_toast)
            }
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            DatingLogger.info(TAG, "groupInfoReport failed: $ex")
        }

    }

    /**
     * Logs both outcomes and changes no state.
     */
    class GroupInfoChangedCallback : IMessageCallback3<BooleanResult> {
        override fun onMessageSuccess(result: BooleanResult?, code: Int, msg: String) {
            DatingLogger.info(TAG, "notifyGroupInfoChanged success: $code, $result")
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            DatingLogger.info(TAG, "notifyGroupInfoChanged failed: $errorCode, $ex")
        }

    }

    /**
     * Adapter for joinGroup; a parse failure reaches joinGroup's callback as a success with a null
     * result, which posts null when code is 0.
     */
    class JoinGroupCallback(
        private val callback: IMessageCallback3<BooleanResult>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val result = response.message as CommonPbConfig.ConfigItem
            val resultJson = result.message
            val type = object : TypeToken<BooleanResult?>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${BooleanResult::class.java.simpleName}")
            val resultData: BooleanResult? = try {
                Gson().fromJson<BooleanResult>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${result.message}"
            )
            callback?.onMessageSuccess(resultData, result.code, result.detail)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
            callback?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code, get().detail, module, method, exception
                )
            )
        }
    }

    /**
     *  获取群成员
     */
    fun fetchSingleMember(groupId: Long, userId: Long) {
        // Calls the group service directly, not GroupRepository, asking for one user with the keys
        // from buildMemberKeys. Only the first entry is posted; an empty list or a failure leaves
        // groupMember unchanged.
        groupService?.fetchGroupMembers(
            Group(groupId),
            setOf(User(userId)),
            buildMemberKeys(),
            object : HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, Error>> {
                // Inside this callback the errors parameter shadows the class's errors LiveData,
                // so a write to errors here would refer to the map.
                override fun onSuccess(groupMemberInfos: List<GroupMemberInfo>?, errors: Map<User, Error>?) {
                    DatingLogger.info(TAG, "getSingleMemberInfo success: $groupMemberInfos")
                    if (groupMemberInfos != null && groupMemberInfos.isNotEmpty()) {
                        groupMember.value = groupMemberInfos[0]
                    }
                }

                override fun onFailed(err: Error?) {
                    DatingLogger.info(TAG, "getSingleMemberInfo failed: $err")
                }
            })
    }

    /**
     * Builds the key set for fetchSingleMember: the role plus nine custom keys, each added by its
     * exact string.
     */
    private fun buildMemberKeys(): GroupMemberPropertyKeys {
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
        }
    }

}
