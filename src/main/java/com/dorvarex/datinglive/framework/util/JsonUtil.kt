package com.dorvarex.datinglive.framework.util

/**
 * Same conversion as [JsonUtils], under the name some callers use.
 */
object JsonUtil {

    @JvmStatic
    fun toJson(obj: Any?): String = JsonUtils.toJson(obj)
}
