/*
 * Turns group membership notifications into local chat changes. registerGroupListener attaches one
 * listener to the group service. Depending on the event, the listener either deletes the group's
 * chat when the current user has left or been removed, or converts the event into message contents
 * and stores them as archived messages. Storing goes through addMessagesForGroup, which reuses an
 * existing chat or first creates one and continues in the creation callback. Both services are
 * fetched lazily on first use and every call on them is null-guarded, so a missing service turns
 * each step into a no-op.
 */
package com.im.hide.helper

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im._internals.groupsvc.notify.GroupAddMembersResultNotify
import com.syroren.im._internals.groupsvc.notify.GroupQuitedNotify
import com.syroren.im._internals.groupsvc.notify.GroupRemoveMembersResultNotify
import com.syroren.im.model.Chat
import com.syroren.im.model.chat.Content
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.states.Archived
import com.syroren.im.model.id.Group
import com.syroren.im.model.id.User
import com.syroren.im.service.ChatStoreService
import com.syroren.im.service.GroupService
import com.im.hide.customcontent.convertGroupJoinResult
import com.im.hide.customcontent.convertGroupRemoveMembersResult
import tv.athena.auth.api.AuthModelHolder
import java.util.UUID

object  GroupMemberEventObserver {

    private const val TAG = "GroupMemberEventObserver"

    private val groupService by lazy {
        HMR.getService(GroupService::class.java)
    }
    private val chatStoreService by lazy {
        HMR.getService(ChatStoreService::class.java)
    }

    /**
     * Nothing is observed until this is called. The listener field is initialised together with
     * the object, so it is set before any call can reach this line.
     */
    fun registerGroupListener() {
        groupService?.addGroupListener(groupListener)
    }

    private fun deleteGroupChat(group: Group) {
        val groupChat: Chat? = chatStoreService?.getChat(group)
        DatingLogger.debug(TAG, "deleteGroupChat group = ${group.id}，groupChat = $groupChat");
        groupChat?.let {
            chatStoreService?.removeChat(groupChat, GroupChatRemovalCallback(groupChat))
        }
    }

    /**
     * A null contents list stores nothing. When the group has no chat yet, the messages wait in
     * GroupChatCreationCallback and are stored only after createChat reports back.
     */
    private fun addMessagesForGroup(group: Group, bizUser: User, contents: List<Content>?) {
        if (contents == null) return
        val chat = chatStoreService?.getChat(group)
        if (chat != null) {
            addMessagesToChat(chat, group, bizUser, contents)
        } else {
            chatStoreService?.createChat(group, GroupChatCreationCallback(group, bizUser, contents))
        }
    }

    private fun addMessagesToChat(chat: Chat, group: Group, user: User, contents: List<Content>) {
        // Every content becomes its own message with a fresh UUID, the current user as sender and
        // the current time. Two events with identical contents therefore still produce distinct
        // stored messages.
        val msgList = contents.map { content ->
            val msg = Message(group, content)
            msg.uuid = UUID.randomUUID().toString()
            msg.sender = HMR.getMe()
            msg.state = Archived()
            msg.timestamp = System.currentTimeMillis()
            return@map msg
        }
        // Each message is written with a separate call and its own callback. A failed write is
        // only logged and does not stop the others.
        msgList.forEach { msg ->
            chatStoreService?.addOrUpdateMessage(chat, msg, MessageInsertCallback(msg))
        }
    }

    private val groupListener =
        GroupService.GroupListener { notify ->
            DatingLogger.debug(TAG, "GroupNotify: $notify")
            when (notify) {
                is GroupAddMembersResultNotify -> {
                    // Join events are handled per added user, and each user's join result is
                    // converted separately. A missing group skips the whole event, and an empty or
                    // null conversion stores nothing.
                    val group = notify.group ?: return@GroupListener
                    notify.addedUsers?.forEach { bizUser ->
                        convertGroupJoinResult(notify.group, bizUser) { contents ->
                            DatingLogger.debug(TAG, "convertGroupJoinResultNotify: $contents")
                            if (contents.isNullOrEmpty()) return@convertGroupJoinResult;
                            addMessagesForGroup(group, bizUser, contents)
                        }
                    }
                }
                is GroupRemoveMembersResultNotify -> {
                    val group = notify.group ?: return@GroupListener
                    // If the current user's uid is among the removed users, the group's chat is
                    // deleted and no removal messages are written. Writing them would go through
                    // addMessagesForGroup, which creates a chat when none is found.
                    if(notify.removedUsers?.any{it.id == AuthModelHolder.getUid()} == true){
                        //删除本地 Chat 数据
                        deleteGroupChat(notify.group)
                        return@GroupListener
                    }

                    convertGroupRemoveMembersResult(notify) { contents ->
                        DatingLogger.debug(TAG, "convertGroupRemoveMembersResultNotify: $contents")
                        if (contents == null) return@convertGroupRemoveMembersResult
                        addMessagesForGroup(group, notify.initiator, contents)
                    }
                }
                is GroupQuitedNotify -> {
                    val group = notify.group ?: return@GroupListener
                    // Another member quitting writes nothing. Only the current user's own quit
                    // deletes the chat.
                    if (notify.quitter.id == AuthModelHolder.getUid()) {
                        deleteGroupChat(group)
                    }
                }
            }
        }

	internal class GroupChatRemovalCallback(private val groupChat: Chat?) : HMR.Completion {
        override fun onSuccess() {
            DatingLogger.debug(TAG, "deleteGroupChat onSuccess = groupChat = ${groupChat?.target?.id}");
        }

        override fun onFailed(err: Error?) {
            DatingLogger.debug(TAG, "deleteGroupChat onFailed = err = $err");
        }
    }

    /**
     * Holds the pending messages across the asynchronous createChat call. A null chat on success
     * drops them. On failure the chat is looked up once more and the messages are added only if it
     * now exists; otherwise they are lost.
     */
    internal class GroupChatCreationCallback(private val group: Group, private val bizUser: User, private val contents: List<Content>) : HMR.CompletionArg<Chat?> {

        override fun onSuccess(chat: Chat?) {
            DatingLogger.debug(TAG, "createChat: $chat")
            chat ?: return
            addMessagesToChat(chat, group, bizUser, contents)
        }

        override fun onFailed(err: Error?) {
            DatingLogger.error(TAG, "insertIntoDB err: $err")
            val chat = chatStoreService?.getChat(group)
            if (chat != null) {
                addMessagesToChat(chat, group, bizUser, contents)
            }
        }
    }

    internal class MessageInsertCallback(private val message: Message) : HMR.Completion {
        override fun onSuccess() {
            DatingLogger.debug(TAG, "insertIntoDBInner success: $message")
        }

        override fun onFailed(err: Error?) {
            DatingLogger.debug(TAG, "insertIntoDBInner error: $err")
        }
    }
}
