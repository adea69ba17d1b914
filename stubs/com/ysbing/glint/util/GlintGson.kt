// Part of the Glint stand-in (the library is not served): JSON helpers over Gson.
package com.ysbing.glint.util

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type

object GlintGson {
    @JvmStatic
    fun toJsonString(jsonEl: JsonElement): String = jsonEl.toString()

    @JvmStatic
    fun <T> fromJson(gson: Gson, jsonEl: JsonElement, typeOfT: Type): T = gson.fromJson(jsonEl, typeOfT)
}
