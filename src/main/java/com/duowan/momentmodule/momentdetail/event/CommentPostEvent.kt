package com.duowan.momentmodule.momentdetail.event

import androidx.annotation.Keep

import com.yy.spf.proto.nano.SpfAsyncdynamic

import kotlin.jvm.JvmOverloads

import tv.athena.core.sly.SlyMessage

/**
 * @description 发表评论Event
 */
@Keep
data class CommentPostEvent @JvmOverloads constructor(
        val commentShowInfo: SpfAsyncdynamic.Node2,
        val extraInfo: String) : SlyMessage
