/*
 * Holds six color strings read from the JSON keys colorkey1, 2, 9, 10, 11 and 12; each has its own
 * default for when its key is missing.
 */
package com.dorvarex.datinglive.push.model.payload

import com.google.gson.annotations.SerializedName

import tv.athena.annotation.ProguardKeepClass

/**
 * Every parameter has a default, so a no-argument constructor exists and Gson can keep those
 * defaults for absent keys.
 */
@ProguardKeepClass
data class ColorMap(
    @SerializedName("colorkey1") val colorKey1: String = "#ff000000",
    @SerializedName("colorkey2") val colorKey2: String = "#ffffffff",
    @SerializedName("colorkey9") val colorKey9: String = "#ff000000",    // 推送标题颜色
    @SerializedName("colorkey10") val colorKey10: String = "#ffffffff",  // 推送内容颜色
    @SerializedName("colorkey11") val colorKey11: String = "#ff000000", // 推送标题颜色--盲盒
    @SerializedName("colorkey12") val colorKey12: String = "#ffffffff"  // 推送内容颜色--盲盒
)
