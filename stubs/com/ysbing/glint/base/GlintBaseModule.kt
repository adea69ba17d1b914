// Part of the Glint stand-in (the library is not served): a module turns a JSON body into a result.
package com.ysbing.glint.base

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type

abstract class GlintBaseModule {
    /** Fills [result] from [jsonEl]; the default takes the whole body as the data. */
    open fun <T> customDeserialize(result: GlintResultBean<T>, jsonEl: JsonElement, gson: Gson, typeOfT: Type): Boolean {
        result.status = Glint.ResultStatus.STATUS_SUCCESS
        result.data = gson.fromJson<T>(jsonEl, typeOfT)
        return false
    }
}
