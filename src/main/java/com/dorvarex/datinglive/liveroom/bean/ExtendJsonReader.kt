/*
 * Parses a nullable JSON string and reads one named field from it, returning "" or 0 when the
 * string is null or empty, is not valid JSON, or lacks the key (JSONObject get throws
 * JSONException, caught here).
 */
package com.dorvarex.datinglive.liveroom.bean

import org.json.JSONException
import org.json.JSONObject

/**
 * 反序列化extend字段的部分内容
 */

private fun String?.extractString(key: String): String {
    if (this.isNullOrEmpty()) return ""
    return try {
        val extendJson = JSONObject(this)
        val value = extendJson[key] as? String ?: ""
        value.takeIf { it.isNotEmpty() } ?: ""
    } catch (e: JSONException) {
        ""
    }
}

fun String?.readProvince(): String = this.extractString("province")

fun String?.readCity(): String = this.extractString("city")

private fun String?.extractInt(key: String): Int {
    if (this.isNullOrEmpty()) return 0
    return try {
        val extendJson = JSONObject(this)
        // Only a JSON integer counts, so {"age":"25"} gives 0.
        val value = extendJson[key] as? Int
        value ?: 0
    } catch (e: JSONException) {
        0
    }
}

fun String?.readAge(): Int = this.extractInt("age")

fun String?.readHeight(): Int = this.extractInt("height")
