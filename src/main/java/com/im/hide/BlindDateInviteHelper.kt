/*
 * Starts a blind-date invitation from a private chat with another user and shows what follows from
 * it. inviteToDating reuses or creates the chat, then showInviteConfirmDialog asks for camera and
 * microphone permission. Once permission is granted, tryInviteInChat calls checkInviteHistory,
 * which looks through the given messages or fetches more through MessagesFetchCallback, and
 * isInviteResolved decides whether a new invite is allowed. A successful request then opens either
 * the room-picker fragment or the live-room dialog. Every step after chat lookup reports through
 * callbacks and holds no shared state beyond the arguments it passes along.
 */
package com.im.hide

import android.app.Activity
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.util.MediaPermissionHelper
import com.dorvarex.datinglive.commonbusiness.util.PermissionSettingHelper
import com.dorvarex.datinglive.commonbusiness.view.IMInviteToRoomFragment
import com.dorvarex.datinglive.framework.common.BasicConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.isActivityExist
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.model.Chat
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.store.FetchingClauses
import com.syroren.im.model.id.User
import com.syroren.im.service.ChatStoreService
import com.im.hide.customcontent.InviteDatingContent
import com.im.hide.helper.IMInviteRequester
import com.im.hide.repository.UserInfoRepository
import tv.athena.core.axis.AxisCenter
import tv.athena.util.ResponseConverter

object BlindDateInviteHelper {

    /**
     * messageList is the page the caller already shows; null makes checkInviteHistory fetch
     * history itself, while an empty list allows an invite at once.
     */
    fun inviteToDating(activity: Activity, otherUserInfo: UserInfo, messageList: List<Message>? = null) {
        val user = User(otherUserInfo.uid)
        val chatService = HMR.getService(ChatStoreService::class.java)
        val chat = chatService.getChat(user)
        if (chat != null) {
            showInviteConfirmDialog(activity, chat, otherUserInfo, messageList)
        } else {
            // createChat is asynchronous, so the permission and invite flow resumes in
            // CreateChatCallback.onSuccess rather than here.
            HMR.getService(ChatStoreService::class.java)?.createChat(user, CreateChatCallback(activity, otherUserInfo, messageList))
        }
    }

    /**
     * Carries the caller's arguments across the asynchronous createChat call; a null chat or a
     * failure only logs, so the invite flow stops silently.
     */
    private class CreateChatCallback(private val activity: Activity, private val info: UserInfo, private val messageList: List<Message>?) :
            HMR.CompletionArg<Chat> {

        override fun onSuccess(chat: Chat?) {
            DatingLogger.debug("IMBlindUtils", "$chat")
            if (chat == null) return
            showInviteConfirmDialog(activity, chat, info, messageList)
        }

        override fun onFailed(err: Error?) {
            DatingLogger.error("IMBlindUtils", "$err")
        }
    }

    private fun showInviteConfirmDialog(activity: Activity, chat: Chat, info: UserInfo, messageList: List<Message>?) {
        // The first lambda runs on grant and continues the invite; the second runs on denial and
        // offers a dialog whose confirm action opens the permission settings page.
        MediaPermissionHelper.requestCameraAndMicPermission(activity, {
            tryInviteInChat(activity, chat, messageList, info)
        }, {
            CommonBusinessDialogUtil.createCommonDialog(activity, CommonBusinessDialogUtil.DialogType.OnlyTitle,
                    activity.getString(R.string.jump_permission_page_dialog_title),
                    activity.getString(R.string.commonresource_text_cancel), activity.getString(R.string.commonresource_text_confirm2),
                    callback = {
                        PermissionSettingHelper(activity).show()
                    },
                    callback1 = {
                    }).show()
            ToastHelper.showText("")
        })
    }

    /**
     * Completes checkInviteHistory when the caller's list held no invite, adding the caller's
     * messages after the fetched ones so the search sees both.
     */
    private class MessagesFetchCallback(private val currentMessageList: List<Message>?, private val function: (Boolean) -> Unit) :
            HMR.CompletionArg<List<Message>> {
        override fun onSuccess(resultList: List<Message>?) {
            if (resultList == null) return
            val allFetchedMessages = resultList.toMutableList().apply {
                addAll(currentMessageList ?: ArrayList())
            }
            // With no invite in the combined history, any invite is allowed; a failed fetch is
            // also treated as allowed.
            val lastInvite = allFetchedMessages.findLast { it.content is InviteDatingContent }
            if (lastInvite != null) {
                function.invoke(isInviteResolved(allFetchedMessages, lastInvite))
            } else {
                function.invoke(true)
            }
        }

        override fun onFailed(err: Error?) {
            function.invoke(true)
        }
    }

    /**
     * function receives true when inviting is allowed; it may run synchronously or later from a
     * fetch.
     */
    private fun checkInviteHistory(chat: Chat, messageList: List<Message>?, function: (Boolean) -> Unit) {
        if (messageList != null && messageList.isEmpty()) {
            // 当前页还没有消息, 就可以直接邀请.
            function.invoke(true)
            return
        }
        // 判断是否已拒绝
        val lastInvite = messageList?.findLast { it.content is InviteDatingContent }
        DatingLogger.debug("IMBlindUtils", "lastInvite = $lastInvite")
        if (lastInvite != null) {
            function.invoke(isInviteResolved(messageList!!, lastInvite))
        } else {
            // Up to 300 earlier messages are fetched, anchored before the last element of the
            // caller's list when a list exists.
            val clauses = FetchingClauses().setLimit(300)
            if (messageList != null) {
                clauses.setBeforeMessage(messageList.last())
            }
            val messageService = HMR.getService(ChatStoreService::class.java)
            messageService?.fetchMessages(chat, clauses, MessagesFetchCallback(messageList, function))
        }
    }

    /**
     * Blocks a new invite only while the latest invite is a refusal that both sides have not yet
     * answered. Example: refused invite at index 2 of a 5-item list, index 3 sent by me and index
     * 4 by the other side, so the loop returns true at i = 4; if both were sent by me, it returns
     * false.
     */
    private fun isInviteResolved(messageList: List<Message>, lastInvite: Message): Boolean {
        if ((lastInvite.content as? InviteDatingContent)?.isRefuseDating() == true) {
            // -1 means the invite object is not in this list, which is treated as allowed.
            val last = messageList.indexOf(lastInvite)
            if (last != -1) {
                // 当前列表至少拉取到了最后一次约自己的消息
                // 看自己和对方有没有发过消息.
                if (last + 1 < messageList.size) {
                    var me = false
                    var other = false
                    for (i in (last + 1)..messageList.lastIndex) {
                        if (HMR.isMe(messageList[i].sender)) {
                            me = true
                        } else {
                            other = true
                        }
                        if (me && other) {
                            // 消息列表中有自己和对方
                            return true
                        }
                    }
                    // 消息列表中没有同时包括自己和对方, 说明不能约(两种情况, a. 不满足双方的条件; b. 还需要加载)
                    return false
                }
                // 最后一次约自己的消息是列表最后一条消息，说明自己和对方都没有其他消息
                // 说明还没加载到约自己的后续消息
                return false
            }
            // 至少拉取的是没有约自己的消息, 可以约
            return true
        }
        // 没有约自己的消息. 可以约
        return true
    }

    fun isNonSpecialUser(): Boolean {
        // True unless the current user's userType equals 1; passed to the room-picker fragment.
        return UserInfoRepository.getMyUserInfoOrDefault().userType != 1
    }

    fun isFemale(): Boolean {
        // True only when the current user's sex field equals 2.
        return UserInfoRepository.getMyUserInfoOrDefault().sex == 2
    }

    private fun tryInviteInChat(activity: Activity, chat: Chat, messageList: List<Message>?, info: UserInfo) {
        checkInviteHistory(chat, messageList) { canInvite ->
            if (!canInvite) {
                DatingLogger.debug("IMBlindUtils", "can not invite.")
                ToastHelper.showResText(R.string.invite_dating_limit_tip)
            } else {
                DatingLogger.debug("IMBlindUtils", "can invite.")
                // A null result ends the flow without feedback. When sid is null, the result's id
                // is what later reaches cancelDating.
                IMInviteRequester.inviteDating(info.uid) {
                    if (it != null) {
                        if (it.sid == null) {
                            // 邀请没有进任何房间, 弹出可邀请的房间列表Fragment
                            showInviteRoomFragment(activity, info, it.id)
                        } else {
                            // 邀请进了直播房
                            showRandomRoomInviteDialog(activity, it.sid!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only cancel and timeout have effects: each reports the close with its own reason code, 1 or
     * 2, then cancels the invite identified by sid.
     */
    private class InviteResultCallback(private val sid: Long) : IMInviteToRoomFragment.OnResultCallback {
        override fun onAccept() {
            DatingLogger.debug("IMBlindUtils", "onInviteDating -> onAccept")
        }

        override fun onRefuse() {
            DatingLogger.debug("IMBlindUtils", "onInviteDating -> onRefuse")
        }

        override fun onCancel() {
            DatingLogger.debug("IMBlindUtils", "onInviteDating -> onCancel")
            HiidoEventReporter.reportInviteRoomClose()
            HiidoEventReporter.reportInviteRoomCloseReason(1)
            IMInviteRequester.cancelDating(sid)
        }

        override fun onTimeout() {
            DatingLogger.debug("IMBlindUtils", "onInviteDating -> onTimeout")
            HiidoEventReporter.reportInviteRoomClose()
            HiidoEventReporter.reportInviteRoomCloseReason(2)
            IMInviteRequester.cancelDating(sid)
        }
    }

    private fun showInviteRoomFragment(activity: Activity, info: UserInfo, sid: Long) {
        // The fragment takes the other user's info as JSON bytes. A failed conversion, or an
        // activity that no longer exists, skips showing it without any report.
        val bytes = ResponseConverter.toJson(info)?.toByteArray() ?: return

        if (!activity.isActivityExist()) {
            return
        }
        HiidoEventReporter.reportInviteRoomShow()
        val imInviteToRoomFragment = IMInviteToRoomFragment(activity,
                false, isNonSpecialUser(), bytes, InviteResultCallback(sid))
        imInviteToRoomFragment.ownerActivity = activity
        imInviteToRoomFragment.show()
    }

    /**
     * The activity check prevents showing a dialog on a finished screen once the asynchronous
     * request returns.
     */
    private fun showRandomRoomInviteDialog(activity: Activity, sid: Long) {
        if (!activity.isActivityExist()) {
            return
        }
        CommonBusinessDialogUtil.createCommonDialog(activity, CommonBusinessDialogUtil.DialogType.OnlyTitle,
                BasicConfig.mContext.getString(R.string.invite_dating_random_room_dialog_content),
                BasicConfig.mContext.getString(R.string.invite_dating_random_room_dialog_no),
                BasicConfig.mContext.getString(R.string.invite_dating_random_room_dialog_yes),
                "", {
            // Only the first callback acts: it enters the live room by sid through the service
            // looked up at click time. The other two callbacks do nothing.
            val service = AxisCenter.getService(ILiveRoomService::class.java)
            service?.enterLiveRoom(activity, sid)
        }, {

        }, {

        }).show()
    }
}
