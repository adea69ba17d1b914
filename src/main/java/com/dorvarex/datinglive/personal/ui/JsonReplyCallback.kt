/*
 * Adapts a ConfigItem service reply to a typed callback. get supplies the empty message that the
 * reply is decoded into. On success, the item's message text is parsed with Gson, but only when
 * its code is 0. Every other path hands null to onResult: a non-zero code, a parse exception or a
 * failed call.
 */
package com.dorvarex.datinglive.personal.ui

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * Reads a reply's JSON payload as type; a failed or unreadable reply gives null.
 */
internal class JsonReplyCallback<T>(private val type: Class<T>, private val onResult: (T?) -> Unit) :
    IMessageCallback2<CommonPbConfig.ConfigItem> {

    override fun get() = CommonPbConfig.ConfigItem()

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val item = response.message
        onResult(if (item.code == 0) runCatching { Gson().fromJson(item.message, type) }.getOrNull() else null)
    }

    override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) = onResult(null)
}
