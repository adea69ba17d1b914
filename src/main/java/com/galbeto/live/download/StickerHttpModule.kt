/*
 * Parses sticker API responses that wrap a payload in code, message and data fields. It is plugged
 * into Glint requests through the Factory2.create method, and it fills the given result bean
 * directly.
 */
package com.galbeto.live.download

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ysbing.glint.base.Glint
import com.ysbing.glint.base.GlintResultBean
import com.ysbing.glint.base.GlintBaseModule
import com.ysbing.glint.util.GlintGson
import java.lang.reflect.Type

class StickerHttpModule : GlintBaseModule() {
    companion object Factory2 {
        fun create(): StickerHttpModule {
            return StickerHttpModule()
        }
    }

    /**
     * A missing code marks the result as an error, with the whole object as its message. Code 0 is
     * success, and data is deserialized only if it is present. Any other code is an error that
     * keeps code and message.
     */
    override fun <T> customDeserialize(result: GlintResultBean<T>, jsonEl: JsonElement, gson: Gson, typeOfT: Type): Boolean {
        var str = jsonEl.toString()
        DatingLogger.debug("StickerHttpModule", str)

        // asJsonObject throws if the response body is not a JSON object.
        val jo = jsonEl.asJsonObject
        val codeElement = jo.get("code")
        val messageElement = jo.get("message")
        val dataElement = jo.get("data")
        if (codeElement == null) {
            result.status = Glint.ResultStatus.STATUS_ERROR
            result.message = GlintGson.toJsonString(jo as JsonElement)
        } else {
            val code = codeElement.asInt
            if (messageElement != null) {
                result.message = messageElement.asString
            }
            result.code = code
            if (code == 0) {
                result.status = Glint.ResultStatus.STATUS_SUCCESS
                if (dataElement != null) {
                    result.data = GlintGson.fromJson<T>(gson, dataElement, typeOfT)
                }
            } else {
                result.status = Glint.ResultStatus.STATUS_ERROR
            }
        }
        // Always returns false after filling the result.
        return false
    }
}
