package com.im.hide.model

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.syroren.im.model.chat.Message
import tv.athena.annotation.ProguardKeepClass

/**
 * @description: 普通消息和用户信息的映射
 */
@ProguardKeepClass
data class ChatMessage(
    val message: Message,
    val userInfo: UserInfo
)
