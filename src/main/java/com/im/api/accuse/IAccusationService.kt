/*
 * Declares four accuse overloads, each picked at compile time by the report model type: a message,
 * a user, a public-screen chat or a room. Each takes an ICallback for the outcome.
 */
package com.im.api.accuse

import com.im.api.accuse.model.AccusedMessage
import com.im.api.accuse.model.AccusedPublishChat
import com.im.api.accuse.model.AccusedRoom
import com.im.api.accuse.model.AccusedUser
import com.im.api.callback.ICallback

interface IAccusationService {
    /**
     * 投诉用户发的消息
     */
    fun accuse(message: AccusedMessage, callback: ICallback)

    /**
     * 投诉用户
     */
    fun accuse(user: AccusedUser, callback: ICallback)

    /**
     * 投诉公屏消息
     */
    fun accuse(chat: AccusedPublishChat, callback: ICallback)

    /**
     * 投诉房间
     */
    fun accuse(room: AccusedRoom, callback: ICallback)
}
