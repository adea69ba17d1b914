package com.dorvarex.datinglive.push.model.payload

import com.google.gson.annotations.SerializedName

import tv.athena.annotation.ProguardKeepClass

/**
 * 云推透传请求内容
 */
@ProguardKeepClass
data class YyCustomPushData(
    /**
     * 自定义数据
     */
    @SerializedName("classmap")
    val classMap: ClassMap,
    /**
     * 颜色替换
     */
    @SerializedName("colormap")
    val colorMap: ColorMap,
    /**
     * 通知栏显示的图片
     */
    @SerializedName("imagemap")
    val imageMap: ImageMap,
    /**
     * 推送跳转功能
     */
    @SerializedName("skiplinkmap")
    val skipLinkMap: SkipLinkMap,
    /**
     * 通知栏显示内容
     */
    @SerializedName("textmap")
    val textMap: TextMap,
)
