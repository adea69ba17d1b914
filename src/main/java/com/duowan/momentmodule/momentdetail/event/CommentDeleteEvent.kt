package com.duowan.momentmodule.momentdetail.event

import androidx.annotation.Keep

import tv.athena.core.sly.SlyMessage

/**
 * @description 删除评论Event
 */
@Keep
data class CommentDeleteEvent(val extraInfo: String) : SlyMessage
