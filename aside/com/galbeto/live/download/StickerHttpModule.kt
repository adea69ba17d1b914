package com.galbeto.live.download

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ysbing.glint.base.Glint
import com.ysbing.glint.base.c
import java.lang.reflect.Type

class StickerHttpModule : com.ysbing.glint.base.a() {
    companion object Factory2 {
        fun create(): StickerHttpModule {
            return StickerHttpModule()
        }
    }

    /**
     * Expects an object with "code", "message" and "data"; without "code" the whole body is
     * reported as the error.
     */
    override fun <T> a(result: c<T>, jsonEl: JsonElement, gson: Gson, typeOfT: Type): Boolean {
        var str = jsonEl.toString()
        DatingLogger.debug("StickerHttpModule", str)

        val jo = jsonEl.m()
        val je = jo.b("code")
        val je2 = jo.b("message")
        val je3 = jo.b("data")
        if (je == null) {
            result.a(Glint.ResultStatus.STATUS_ERROR)
            result.b(com.ysbing.glint.c.b.a(jo as JsonElement))
        } else {
            val code = je.g()
            if (je2 != null) {
                result.b(je2.c())
            }
            result.a(code)
            // Only code 0 counts as success; data is parsed into the requested type just then, and
            // a missing "data" leaves the result empty.
            if (code == 0) {
                result.a(Glint.ResultStatus.STATUS_SUCCESS)
                if (je3 != null) {
                    result.a(com.ysbing.glint.c.b.a<T>(gson, je3, typeOfT))
                }
            } else {
                result.a(Glint.ResultStatus.STATUS_ERROR)
            }
        }
        // Returns false on every path, whatever status was set above.
        return false
    }
}
