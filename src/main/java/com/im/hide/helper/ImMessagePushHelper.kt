/*
 * Turns chat updates into system push notifications. register hooks a global chat observer, and
 * each updated chat runs through an RxJava chain. A filter keeps only chats that have unread
 * messages and whose latest message has a sender that is not an AppSession and has notify-list or
 * dating-invite content. The chain then fetches the sender's UserInfo and hands the push service
 * the sender's display nickname, avatar and filtered message text.
 */
package com.im.hide.helper

import android.annotation.SuppressLint
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.push.api.IPushService
import com.syroren.im.model.Chat
import com.syroren.im.model.id.AppSession
import com.im.hide.customcontent.InviteDatingContent
import com.im.hide.customcontent.MessageListNotifyContent
import com.im.hide.format.ContentFilters
import com.im.hide.repository.UserInfoRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

internal object ImMessagePushHelper {

    private const val TAG = "IMMessagePushHelper"

    /**
     * Chats updated before this call raise no notification, since nothing observes them yet.
     */
    fun register() {
        GlobalChatObserver.addObserver(object : GlobalChatObserver.ChatObserver {
            override fun updateChat(chat: Chat) {
                showNotification(chat)
            }
        })
    }

    /**
     * No scheduler is set, so the filter runs on the thread that delivers updateChat. The
     * Disposable returned by subscribe is not kept, which is what the lint suppression covers.
     */
    @SuppressLint("CheckResult")
    private fun showNotification(chat: Chat) {
        Observable.just(chat)
            .filter(Predicate<Chat> { it ->
                DatingLogger.debug(
                    TAG, "afterUpdateChat: chat = $it, " +
                            "lastMsg = ${it.latestMsg}, " +
                            "unreadNum = ${it.unreadNum}, " +
                            "content = ${it.latestMsg?.content}," +
                            "sender = ${it.target}"
                )

                // A chat with no unread messages raises no notification.
                if (it.unreadNum == 0L) return@Predicate false

                val lastMsg = it.latestMsg
                val sender = lastMsg?.sender
                // Nor does one with no latest message, or an AppSession sender.
                if (lastMsg == null || sender is AppSession) return@Predicate false
                val content = lastMsg.content

                //处理消息到达提醒
                (content is MessageListNotifyContent ||
                        //处理恋爱匹配成功消息
                        content is InviteDatingContent)
            })
            .flatMap(Function<Chat, Observable<UserInfo>> {
                DatingLogger.debug(TAG, "showNotification do flatMap, chat = $it")
                // latestMsg is non-null here because the filter already rejected chats without
                // one.
                UserInfoRepository.getUserInfo(it.latestMsg.sender.id)
            })
            .subscribe(Consumer<UserInfo> { userInfo ->
                try {
                    // The message is read again from the captured chat when the user info arrives,
                    // not taken from the value checked in the filter.
                    val msg = chat.latestMsg
                    val uid = msg.sender.id
                    val title = userInfo.getNickName2Display()
                    val content = ContentFilters.toDisplayText(msg)
                    val icon = userInfo.avatar
                    DatingLogger.debug(
                        TAG,
                        "showNotification: uid = $uid, title = $title, content = $content, avatar = $icon"
                    )
                    // The push service is looked up for every notification. If none is registered,
                    // the notification is dropped silently. The last argument is always passed as
                    // null.
                    val pushServer = tv.athena.core.axis.AxisCenter.getService(IPushService::class.java)
                    pushServer?.showImMessagePushIfNeedAsync(uid, title, content, icon, null)
                } catch (e: Throwable) {
                    DatingLogger.error(TAG, "showNotification error: e = $userInfo")
                    e.printStackTrace()
                }
            }, Consumer<Throwable> { e ->
                DatingLogger.error(TAG, "showNotification error: e = $e")
                e.printStackTrace()
            })
    }
}
