package com.dorvarex.datinglive.push.model.payload

import com.google.gson.annotations.SerializedName

import tv.athena.annotation.ProguardKeepClass

/**
 * 推送透传 消息体字段说明
 * 通知栏显示内容
 */
@ProguardKeepClass
data class TextMap(
    /**
     * 通知栏显示的App名称
     */
    @SerializedName("textkey1")
    val appName: String = "牵手",
    /**
     * 通知栏标题
     */
    @SerializedName("textkey4")
    val title: String,
    /**
     * 通知栏通知内容
     */
    @SerializedName("textkey5")
    val content: String
)
