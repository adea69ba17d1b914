package com.dorvarex.datinglive.commonbusiness.events

import android.content.Context
import tv.athena.annotation.ProguardKeepClass
import tv.athena.core.sly.SlyMessage

/**
 *@Description IM邀请约会推送消息
 */
@ProguardKeepClass
data class IMInviteDatingPushEvent(val context: Context, var json: String?) : SlyMessage
