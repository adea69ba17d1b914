/**
 * @Description: 群消息通知类的转换类
 */
@file:JvmName("GroupNotifyConverter")

package com.im.hide.customcontent

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.DateUtils
import com.syroren.im._internals.groupsvc.notify.GroupRemoveMembersResultNotify
import com.syroren.im.model.id.Group
import com.syroren.im.model.id.User
import com.im.hide.group.repository.GroupChatRepository
import com.im.hide.group.util.GroupMemberInfoUtils
import com.im.hide.model.GroupNotifyInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import tv.athena.util.ResponseConverter

/**
 * 有成员加入群被转换的结果
 * @param callback 输出结果的回调
 */
fun convertGroupJoinResult(
    group: Group,
    user: User,
    callback: (List<GroupNotifyContent>?) -> Unit
) {
    // The repository fetch takes a set of users, so the single joined user is wrapped in a
    // one-element set.
    val userIdSet = setOf(user)
    // The fetch runs on the io scheduler and the callback runs on the main thread. Each entry in
    // the returned map becomes one type 1 notify content, and a null map gives an empty list
    // rather than null.
    GroupChatRepository.fetchGroupMemberInfos(group, userIdSet)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ groupMemberInfoMap ->
            callback(
                (groupMemberInfoMap?.keys?.map { userId ->
                    val userInfo = groupMemberInfoMap[userId]
                    // When the map has no info for a key, nickName stays null and the string
                    // template writes it as the text null.
                    val nickName = userInfo?.let { GroupMemberInfoUtils.getMemberNickName(it) }
                    return@map GroupNotifyInfo(
                        1,
                        ("${DateUtils.currentDateTime()} ${nickName} 已加入群聊")
                    )
                } ?: emptyList()).map { GroupNotifyContent(ResponseConverter.toJson(it) ?: "") }
            )
        }, { throwable ->
            DatingLogger.error("GroupNotifyContent", "convertGroupJoinResultNotifySingle error", throwable)
            // Passing null tells the caller the fetch failed, which keeps it apart from the
            // empty-list success case.
            callback(null)
        })
}

/**
 * 被移除的结果
 * @param callback 输出结果的回调
 */
fun convertGroupRemoveMembersResult(
    notify: GroupRemoveMembersResultNotify,
    callback: (List<GroupNotifyContent>?) -> Unit
) {
    // If group, initiator or removedUsers is null, the function returns without ever calling the
    // callback. group is read only for this check.
    val group = notify.group ?: return
    val initiator = notify.initiator ?: return
    val userIdSet = notify.removedUsers ?: return
    // The initiator is added so that a single fetch also returns the remover's nickname, and the
    // filter below drops it again. For example, removed {A, B} with initiator K fetches {A, B, K}
    // and yields two type 3 contents, one for A and one for B, each naming K as the remover.
    userIdSet.add(initiator)
    GroupChatRepository.fetchUserInfoMap(userIdSet)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ userInfoMap ->
            val kickNickName = userInfoMap[initiator.id]?.nickName
            // On failure this path never calls the callback. GroupRemoveErrorConsumer only logs
            // the error.
            callback(
                userInfoMap.keys.filter { userId ->
                    userId != initiator.id
                }.map { userId ->
                    val nickName = userInfoMap[userId]?.nickName
                    return@map GroupNotifyInfo(
                        3,
                        ("${DateUtils.currentDateTime()} ${kickNickName} 已将 ${nickName} 移除该群")
                    )
                }.map { GroupNotifyContent(ResponseConverter.toJson(it) ?: "") }
            )
        }, GroupRemoveErrorConsumer)
}

/**
 * 群人数变动错误，这个错误不需要提示外界，只需要在控制台打印一个错误日志即可
 */
private object GroupRemoveErrorConsumer : Consumer<Throwable> {
    /**
     * A single shared instance serves as the error handler for every removal conversion, and it
     * only writes an error log.
     */
    override fun accept(t: Throwable) {
        DatingLogger.error("GroupNotifyContent", "convertGroupRemoveMembersResultNotify error", t)
    }
}
