/*
 * Gson reads the custom push data object from yycustompushdata and an integer type from
 * yycustompushtype into this top-level push payload.
 */
package com.dorvarex.datinglive.push.model.payload

import com.google.gson.annotations.SerializedName

import tv.athena.annotation.ProguardKeepClass

/**
 *@Description: 负责定义推送数据对象
 */
@ProguardKeepClass
data class IMMessagePayload(
    @SerializedName("yycustompushdata") val yyCustomPushData: YyCustomPushData,
    @SerializedName("yycustompushtype") val yyCustomPushType: Int,
) {
    /**
     * These model ids are compile-time constants shared by every payload, not values read from a
     * message.
     */
    companion object{
        /**
         * 测试环境model id
         */
        const val TEST_ENV_MODOL_ID = 600129
        /**
         * 生产环境model id
         */
        const val PRODUCT_ENV_MODEL_ID = 600013
    }
}
