/*
 * Converts objects to and from JSON with one shared Gson instance.
 */
package com.dorvarex.datinglive.framework.util

import com.google.gson.Gson

/**
 * Gson conversions shared by the app.
 */
object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    /**
     * A null json string yields null.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)
}
