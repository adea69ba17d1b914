/*
 * Converts JSON to and from objects through one shared Gson; empty or null JSON yields null.
 */
package tv.athena.util

import com.google.gson.Gson
import java.lang.reflect.Type

/** Turns JSON text into objects and back, with Gson. */
object ResponseConverter {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = convert(json, clazz) as T?

    @JvmStatic
    fun convert(json: String?, type: Type): Any? = if (json.isNullOrEmpty()) null else gson.fromJson<Any>(json, type)

    /**
     * Null gives null rather than Gson's "null" text.
     */
    @JvmStatic
    fun toJson(obj: Any?): String? = if (obj == null) null else gson.toJson(obj)
}
