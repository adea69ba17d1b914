/*
 * Wraps the IM group service and one backend message call into callbacks and RxJava Observables
 * that report group membership, groups a user created, recommended groups and every group of the
 * current user. Each service result becomes a CommonModel: code 0 with data on success, -110110
 * when the list is null, and the service's own code and description on failure. All three are sent
 * through onNext and not onError, and only the success path completes. The group service is looked
 * up once and shared by every method; when it is null, the callback-based calls never answer and
 * the observables never emit. Recommended groups flow from an id fetch into a group-info fetch,
 * while getAllGroups zips the current user's groups with their created groups.
 */
package com.im.hide.group.repository

import android.annotation.SuppressLint
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.arch.repository.DataRepository
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.http.CommonModel
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.model.chat.group.GroupInfo
import com.syroren.im.model.chat.group.GroupMemberInfo
import com.syroren.im.model.chat.group.GroupMemberPropertyKeys
import com.syroren.im.model.chat.group.GroupPropertyKeys
import com.syroren.im.model.chat.group.GroupRoleFilter
import com.syroren.im.model.id.Group
import com.syroren.im.model.id.User
import com.syroren.im.service.GroupService
import com.im.api.callback.IRequestCallbackArgs
import com.im.hide.group.model.QueryGroupIdsResp
import com.im.hide.group.model.QueryGroupResp
import com.im.hide.group.util.GroupDebugFormatter
import com.im.hide.group.util.GroupInfoUtils
import tv.athena.auth.api.AuthModelHolder
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

object GroupRepository : DataRepository() {

    private val tag = GroupRepository::class.java.simpleName

    /**
     * Kotlin's lazy resolves the service on first use and caches the result, including a null one,
     * so every later call sees the same instance or the same null.
     */
    private val groupServiceLazy: Lazy<GroupService?> = lazy { HMR.getService(GroupService::class.java) }

    private fun getGroupService2(): GroupService? {
        return groupServiceLazy.value
    }

    /**
     * Asks for one member's role and join time. The answer is false only when the per-user error
     * map holds code 2013 for this uid. Any other per-user error, or none at all, reports true.
     * Service failures are passed on unchanged.
     */
    fun isUserInGroup(uid: Long, groupId: Long, callback: HMR.CompletionArg<Boolean>) {
        getGroupService2()?.fetchGroupMembers(
            com.syroren.im.model.id.Group(groupId),
            hashSetOf(com.syroren.im.model.id.User(uid)),
            GroupMemberPropertyKeys().addRole().addJoinTime(),
            object : HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, Error>> {
                override fun onSuccess(arg1: List<GroupMemberInfo>?, arg2: Map<User, Error>?) {
                    DatingLogger.debug(tag, "isUserInGroup onSuccess arg1 = ${GroupDebugFormatter.formatGroupMemberList(arg1)},arg2 = $arg2")
                    arg2?.let {
                        val errorUser = it[User(uid)]
                        // Example: arg2 = {User(uid): Error(code = 2013)} gives onSuccess(false).
                        // arg2 = {User(uid): Error(code = 5)} falls through to onSuccess(true).
                        if (errorUser?.code == 2013) {
                            callback.onSuccess(false)
                            return
                        }
                    }
                    callback.onSuccess(true)
                }

                override fun onFailed(err: Error?) {
                    DatingLogger.debug(tag, "isUserInGroup onFailed err = $err")
                    callback.onFailed(err)
                }
            }
        )
    }

    /**
     * 查询指定用户创建的第一个群组
     */
    @SuppressLint("CheckResult")
    fun getFirstGroupId(uid: Long, args: IRequestCallbackArgs<Long, String>?) {
        // Held in a var so the success lambda can dispose the subscription after the first model.
        // getCreatedGroups emits error models without completing, so its stream would otherwise
        // stay open.
        var request : Disposable? = null
        request = getCreatedGroups(com.syroren.im.model.id.User(uid))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // When the user has created no groups, args receives no callback at all. An
                    // error code in the model is passed to onFail.
                    if (it != null && it.data != null && it.data!!.isNotEmpty()) {
                        // Uses the first group in the order the service returned it, handing over
                        // its id and the nickname GroupInfoUtils derives from it.
                        args?.onSuccess(it.data!![0].group.id, GroupInfoUtils.getNickname(it.data!![0]))
                    } else if (it != null && it.code != 0) {
                        args?.onFail(it.code, it.msg ?: "")
                    }
                    request?.dispose()
                },
                {
                    // Only DlThrowable errors reach args; any other throwable ends the stream with
                    // no callback.
                    if (it is DlThrowable) {
                        args?.onFail(it.code, it.msg)
                    }
                }
            )
    }

    /**
     * Requests role, banned duration and join time plus the listed custom keys, and passes the
     * service's callback straight back to the caller. No logging or conversion happens here.
     */
    fun queryGroupMembers(groupId: Long, callback: HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, Error>>) {
        val groupProperties = GroupMemberPropertyKeys()
            .addRole()
            .addBannedDuration()
            .addJoinTime()
            .addCustomerKey("sex")
            .addCustomerKey("age")
            .addCustomerKey("userType")
            .addCustomerKey("avatar")
            .addCustomerKey("nickName")
            .addCustomerKey("height")
            .addCustomerKey("province")
            .addCustomerKey("shouhuNickname")
            .addCustomerKey("shouwhuUserType")

        getGroupService2()?.queryGroupMembers(com.syroren.im.model.id.Group(groupId), null, groupProperties, callback)
    }

    /**
     * A cold observable: each subscription runs a new queryGroupList for the creator with a role
     * filter holding 0, and emits on whatever thread the service calls back on. A null list or a
     * failure emits one error model and leaves the stream open. A failure with a null Error emits
     * nothing.
     */
    fun getCreatedGroups(creator: com.syroren.im.model.id.User): Observable<CommonModel<List<GroupInfo>>> {
        return Observable.create(ObservableOnSubscribe<CommonModel<List<GroupInfo>>> { emitter ->
            val propertyKeys: GroupPropertyKeys = GroupInfoUtils.buildPropertyKeys()
            getGroupService2()?.queryGroupList(
                creator,
                GroupRoleFilter(hashSetOf(0)),
                propertyKeys,
                object : HMR.CompletionArgs<List<GroupInfo>, Map<Group, Error>> {
                    override fun onSuccess(arg1: List<GroupInfo>?, arg2: Map<Group, Error>?) {
                        DatingLogger.debug(tag, "getMyCreateGroupsInfoList onSuccess arg1 = ${GroupDebugFormatter.formatGroupInfoList(arg1)},arg2 = $arg2")
                        if (arg1 == null) {
                            emitter.onNext(CommonModel(-110110, -110110, "getMyCreateGroupsInfoList response is null", "getMyCreateGroupsInfoList response is null", null))
                            return
                        }
                        emitter.onNext(CommonModel(0, 0, "getMyCreateGroupsInfoList success", "getMyCreateGroupsInfoList success", arg1))
                        emitter.onComplete()
                    }

                    override fun onFailed(err: Error?) {
                        DatingLogger.debug(tag, "getMyCreateGroupsInfoList onFailed err = $err")
                        err?.run {
                            emitter.onNext(CommonModel(code, code, desc, desc, null))
                        }
                    }
                }
            )
        })
    }

    /**
     * Runs the id fetch on the io scheduler and turns any thrown error into a -110110 model. It
     * then either emits an error model or flat-maps into getGroupsInfoByResp, so subscribers
     * always get a CommonModel rather than onError for id-fetch problems.
     */
    fun getRecommendGroups(pageSize: Int, nextDs: Int, cursor: Long, extend: String): Observable<CommonModel<QueryGroupResp>> {
        return fetchRecommendGroupIds(pageSize, nextDs, cursor, extend) // 从接口获取所有 groupId
            .onErrorReturn { CommonModel(-110110, -110110, "getRecommendGroupIdsList err = ${getErrorMessage(it)}", "getRecommendGroupIdsList err = ${getErrorMessage(it)}", null) }// 异常情况，则创建一个异常  state
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { groupIdsState ->
                // 请求失败时发出错误 model，错误信息在 model 的 message 中
                if (groupIdsState.code != 0 || groupIdsState.data == null) {
                    // Emits a single error model built from the id fetch's message and never
                    // completes, matching the other error paths here.
                    return@flatMap Observable.create(
                        ObservableOnSubscribe<CommonModel<QueryGroupResp>> {
                            it.onNext(CommonModel(-110110, -110110, "getRecommendGroupsInfo err = ${groupIdsState.message}", "getRecommendGroupsInfo err = ${groupIdsState.message}", null))
                        }
                    )
                }

                // data was checked non-null just above, so the id response is handed on for the
                // group-info fetch.
                getGroupsInfoByResp(groupIdsState.data!!)
            }
    }

    /**
     * zip pairs the first model from each source. Each source emits one model per subscription, so
     * the result is one merged model. The onErrorReturn wrappers keep a thrown error in either
     * query from failing the whole zip.
     */
    fun getAllGroups(): Observable<CommonModel<ArrayList<GroupInfo>>> {
        return Observable.zip<CommonModel<List<GroupInfo>>, CommonModel<List<GroupInfo>>, CommonModel<ArrayList<GroupInfo>>>(
            queryAllGroups().onErrorReturn {
                CommonModel(-110110, -110110, "getGroupsInfoList err = ${getErrorMessage(it)}", "getGroupsInfoList err = ${getErrorMessage(it)}", null)
            },
            queryMyCreatedGroups().onErrorReturn {
                CommonModel(-110110, -110110, "getMyCreateGroupsInfoList err = ${getErrorMessage(it)}", "getMyCreateGroupsInfoList err = ${getErrorMessage(it)}", null)
            },
            BiFunction<CommonModel<List<GroupInfo>>, CommonModel<List<GroupInfo>>, CommonModel<ArrayList<GroupInfo>>>
            {
                    model1, model2 ->
                mergeGroups(model1, model2)
            }
        )
    }

     /**
      * Group ids are turned into a set, so duplicates collapse. For example, [5, 5, 7] asks the
      * service for two groups.
      */
     fun getGroupsInfoByIds(groupIds: List<Long>): Observable<CommonModel<List<GroupInfo>>> {
         DatingLogger.info(tag, "queryGroupsInfoByIds2 groupIds: ${groupIds.toMutableList()}")
         val ids = mutableListOf<Group>()
         groupIds.forEach {
             ids.add(Group(it))
         }
         val set = ids.toSet()

         return Observable.create(ObservableOnSubscribe<CommonModel<List<GroupInfo>>> { emitter ->
             if (groupIds.isEmpty()) {
                 // An empty input list answers with an empty success list without calling the
                 // service, and, like the error paths, does not complete.
                 emitter.onNext(CommonModel(0, 0, "queryGroupsInfoByIds2 success", "queryGroupsInfoByIds2 success", ArrayList<GroupInfo>()))
                 return@ObservableOnSubscribe
             }

             val propertyKeys: GroupPropertyKeys = GroupInfoUtils.buildPropertyKeys()
             getGroupService2()?.fetchGroupList(
                 set,
                 propertyKeys,
                 object : HMR.CompletionArgs<List<GroupInfo>, Map<Group, Error>> {
                     override fun onSuccess(arg1: List<GroupInfo>?, arg2: Map<Group, Error>?) {
                         DatingLogger.debug(tag, "queryGroupsInfoByIds2 onSuccess arg1 = ${GroupDebugFormatter.formatGroupInfoList(arg1)},arg2 = $arg2")
                         if (arg1 == null) {
                             emitter.onNext(CommonModel(-110110, -110110, "queryGroupsInfoByIds2 response is null", "queryGroupsInfoByIds2 response is null", null))
                             return
                         }
                         emitter.onNext(CommonModel(0, 0, "queryGroupsInfoByIds2 success", "queryGroupsInfoByIds2 success", arg1))
                         emitter.onComplete()
                     }

                     override fun onFailed(err: Error?) {
                         DatingLogger.debug(tag, "queryGroupsInfoByIds2 onFailed err = $err")
                         err?.run {
                             emitter.onNext(CommonModel(code, code, desc, desc, null))
                         }
                     }
                 }
             )
         })
     }

    /**
     * 自己创建的群排在最前，任意一个失败则失败
     */
    private fun mergeGroups(model1: CommonModel<List<GroupInfo>>, model2: CommonModel<List<GroupInfo>>) : CommonModel<ArrayList<GroupInfo>>{
        // Both models must succeed. Example: all groups [A, B, C] and created groups [B]: the list
        // starts as [A, B, C], removeAll gives [A, C], and inserting at 0 gives [B, A, C]. Removal
        // relies on GroupInfo's equality to find the created groups in the full list.
        return if (model1.code == 0 && model1.data != null && model2.code == 0 && model2.data != null) {
            val groupList = ArrayList<GroupInfo>()
            groupList.addAll(model1.data!!)
            groupList.removeAll(model2.data!!)
            groupList.addAll(0, model2.data!!)
            DatingLogger.debug(tag, "sortGroupIds groupList  = ${GroupDebugFormatter.formatGroupInfoList(groupList)}")
            CommonModel(0, 0, "getGroupsInfoListBySort success", "getGroupsInfoListBySort success", groupList)
        } else {
            // The error text always carries both messages, including the one from a query that
            // succeeded.
            CommonModel(-110110, -110110, "getGroupsInfoListBySort err1 = ${model1.msg},err2 = ${model2.msg}", "getGroupsInfoListBySort err1 = ${model1.msg},err2 = ${model2.msg}", null)
        }
    }

    private fun queryAllGroups(): Observable<CommonModel<List<GroupInfo>>> {
        return Observable.create(ObservableOnSubscribe<CommonModel<List<GroupInfo>>> { emitter ->
            val propertyKeys: GroupPropertyKeys = GroupInfoUtils.buildPropertyKeys()
            // The current user is taken when the observable is subscribed, preferring HMR.getMe()
            // and falling back to the uid from AuthModelHolder. The role filter here holds 100.
            val user = HMR.getMe() ?: com.syroren.im.model.id.User(AuthModelHolder.getUid())
            getGroupService2()?.queryGroupList(
                user,
                GroupRoleFilter(hashSetOf(100)),
                propertyKeys,
                object : HMR.CompletionArgs<List<GroupInfo>, Map<Group, Error>> {
                    override fun onSuccess(arg1: List<GroupInfo>?, arg2: Map<Group, Error>?) {
                        DatingLogger.debug(tag, "getGroupsInfoList onSuccess arg1 = ${GroupDebugFormatter.formatGroupInfoList(arg1)},arg2 = $arg2")
                        if (arg1 == null) {
                            emitter.onNext(CommonModel(-110110, -110110, "getGroupsInfoList response is null", "getGroupsInfoList response is null", null))
                            return
                        }
                        emitter.onNext(CommonModel(0, 0, "getGroupsInfoList success", "getGroupsInfoList success", arg1))
                        emitter.onComplete()
                    }

                    override fun onFailed(err: Error?) {
                        DatingLogger.debug(tag, "getGroupsInfoList onFailed err = $err")
                        err?.run {
                            emitter.onNext(CommonModel(code, code, desc, desc, null))
                        }
                    }
                }
            )
        })
    }

    private fun queryMyCreatedGroups(): Observable<CommonModel<List<GroupInfo>>> {
        // Unlike queryAllGroups, this resolves the user when the method is called, not when the
        // observable is subscribed.
        val user = HMR.getMe() ?: com.syroren.im.model.id.User(AuthModelHolder.getUid())
        return getCreatedGroups(user)
    }

    /**
     * Success models, including the empty case, copy nextDs, cursor and extend from the id
     * response into QueryGroupResp, so paging can continue. Error models carry null data and lose
     * these paging values.
     */
    fun getGroupsInfoByResp(groupIdsResp: QueryGroupIdsResp): Observable<CommonModel<QueryGroupResp>> {
        DatingLogger.info(tag, "queryGroupsInfoByIds groupIds: $groupIdsResp")
        val ids = mutableListOf<Group>()
        groupIdsResp.groupIds.forEach {
            ids.add(Group(it))
        }
        val set = ids.toSet()

        return Observable.create (ObservableOnSubscribe<CommonModel<QueryGroupResp>> { emitter ->
            if (set.isEmpty()) {
                // An empty id page still counts as success, with an empty group list and the
                // paging values kept.
                emitter.onNext(CommonModel(0, 0, "queryGroupsInfoByIds success empty", "queryGroupsInfoByIds success empty", QueryGroupResp(groupIdsResp.nextDs, groupIdsResp.cursor, groupIdsResp.extend, ArrayList<GroupInfo>())))
                return@ObservableOnSubscribe
            }

            val propertyKeys: GroupPropertyKeys = GroupInfoUtils.buildPropertyKeys()
            getGroupService2()?.fetchGroupList(
                set,
                propertyKeys,
                object : HMR.CompletionArgs<List<GroupInfo>, Map<Group, Error>> {
                    override fun onSuccess(arg1: List<GroupInfo>?, arg2: Map<Group, Error>?) {
                        DatingLogger.debug(tag, "queryGroupsInfoByIds onSuccess arg1 = ${GroupDebugFormatter.formatGroupInfoList(arg1)},arg2 = $arg2")
                        if (arg1 == null) {
                            emitter.onNext(CommonModel(-110110, -110110, "queryGroupsInfoByIds response is null", "queryGroupsInfoByIds response is null", null))
                            return
                        }
                        emitter.onNext(CommonModel(0, 0, "queryGroupsInfoByIds success", "queryGroupsInfoByIds success", QueryGroupResp(groupIdsResp.nextDs, groupIdsResp.cursor, groupIdsResp.extend, arg1)))
                        emitter.onComplete()
                    }

                    override fun onFailed(err: Error?) {
                        DatingLogger.debug(tag, "queryGroupsInfoByIds onFailed err = $err")
                        err?.run {
                            emitter.onNext(CommonModel(code, code, desc, desc, null))
                        }
                    }
                }
            )
        })
    }

    /**
     * Sends pageSize, nextDs, cursor and extend as a parameter map through ServiceMessenger. The
     * reqId given to onMessageSuccess becomes the model's code, so getRecommendGroups treats any
     * nonzero reqId as a failure.
     */
    private fun fetchRecommendGroupIds(pageSize: Int, nextDs: Int, cursor: Long, extend: String): Observable<CommonModel<QueryGroupIdsResp>> {
        DatingLogger.info(tag, "getRecommendGroupIdsList pageSize: $pageSize,nextDs = $nextDs,cursor = $cursor,extend = $extend")
        return Observable.create<CommonModel<QueryGroupIdsResp>> { emitter ->
            val paramMap = hashMapOf<String, Any>()
            paramMap["pageSize"] = pageSize
            paramMap["nextDs"] = nextDs
            paramMap["cursor"] = cursor
            paramMap["extend"] = extend

            val callback = object : IMessageCallback3<QueryGroupIdsResp> {
                override fun onMessageSuccess(resp: QueryGroupIdsResp?, reqId: Int, msg: String) {
                    DatingLogger.info(tag, "getRecommendGroupIdsList onMessageSuccess: $resp, code:$reqId, msg:$msg")
                    if (resp == null) {
                        emitter.onNext(CommonModel(-110110, -110110, "getRecommendGroupIdsList response is null", "getRecommendGroupIdsList response is null", null))
                        return
                    }
                    emitter.onNext(CommonModel(reqId, reqId, msg, msg, resp))
                    emitter.onComplete()
                }

                override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                    DatingLogger.info(tag, "getRecommendGroupIdsList onMessageFail: errorCode:$errorCode, ex:$ex")
                    // Failure keeps the messenger's errorCode and uses the throwable's msg, or an
                    // empty string when ex is null. It emits without completing.
                    emitter.onNext(CommonModel(errorCode, errorCode, ex?.msg ?: "", ex?.msg ?: "", null))
                }
            }
            ServiceMessenger.sendMessage("dating_imgroup", "recommendGroupList", paramMap, callback)
        }
    }

    /**
     * Prefers DlThrowable.msg, else Throwable.message. A null result appears as the text "null" in
     * the interpolated error strings.
     */
    private fun getErrorMessage(e: Throwable): String? {
        return if (e is DlThrowable) e.msg else e.message
    }
}
