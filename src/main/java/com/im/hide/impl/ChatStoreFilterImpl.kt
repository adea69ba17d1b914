/*
 * Decides whether an incoming chat message is stored. Four checks run in a fixed order: target
 * type, content filter, sender ban, then global-message content. The first check that fails
 * rejects the message and logs why. A message is accepted only if it passes all four. The global
 * check also passes that message's event to ImBusinessBanHelper, so ban state can change as such
 * messages arrive.
 */
package com.im.hide.impl

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.model.chat.AppContent
import com.syroren.im.model.chat.Message
import com.syroren.im.model.id.AppSession
import com.syroren.im.model.id.Group
import com.syroren.im.model.id.User
import com.syroren.im.service.ChatStoreService
import com.im.hide.customcontent.ImGlobalMessageContent
import com.im.hide.format.ContentFilters
import com.im.hide.helper.ImBusinessBanHelper

object ChatStoreFilterImpl : ChatStoreService.Filter {

    /**
     * Null is rejected. The order matters because the global-message check, with its side effect
     * on ban state, runs only for messages whose target, content and sender have already passed.
     */
    override fun shouldAcceptMessage(message: Message?): Boolean {
        if (message == null) return false

        if (!isValidTarget(message)) {
            DatingLogger.debug("ChatStoreServiceFilterImpl", "intercept Message(it=$message, target=${message.target})")
            return false
        } else if (!isContentAllowed(message)) {
            DatingLogger.debug("ChatStoreServiceFilterImpl", "intercept Message(it=$message, content=${message.content}")
            return false
        }else if(isFromBannedUser(message)){
            val sender = message.sender
            DatingLogger.debug("ChatStoreServiceFilterImpl", "interceptBanedUserMessage sender = ${sender.id}")
            return false
        }else if(isImGlobalMessage(message)){
            DatingLogger.debug("ChatStoreServiceFilterImpl", "checkImGlobalMessage content = ${message.content}")
            return false
        }else{
            DatingLogger.debug("ChatStoreServiceFilterImpl", "insert"+"IntoDb Message(${message}, ${message.content})")
            return true
        }
    }

    private fun isValidTarget(message: Message): Boolean{
        // Only user, app-session and group targets pass; any other target type fails.
        if(message.target is User || message.target is AppSession || message.target is Group){
            return true
        }
        return false
    }

    private fun isContentAllowed(message: Message): Boolean{
        // Both conditions must hold, so an AppContent message is dropped even when the shared
        // content filter allows it.
        return ContentFilters.contentFilter.isAllowed(message) && message.content !is AppContent
    }

    /**
     * 是否是被屏蔽的用户，其消息会直接丢弃，不入库
     */
    private fun isFromBannedUser(message: Message): Boolean{
        return ImBusinessBanHelper.isBanned(message)
    }

    /**
     * Any ImGlobalMessageContent counts as global and is never stored. Its event, when non-null,
     * is first forwarded to ImBusinessBanHelper.
     */
    private fun isImGlobalMessage(message: Message): Boolean{
        message.content.let {content ->
            if(content is ImGlobalMessageContent){
                content.event?.let {event ->
                    ImBusinessBanHelper.onBusinessBanMessage(event)
                }
                return true
            }
        }
        return false
    }
}
