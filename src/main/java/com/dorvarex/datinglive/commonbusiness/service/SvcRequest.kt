/*
 * Converts a SvcRequestParam into a SvcRequest whose parameters travel in a ConfigMap, after
 * checking that both names are set. When params is present, it is serialized to a JSON string with
 * Gson and stored as the map's label. The other fields are copied across one to one.
 */
package com.dorvarex.datinglive.commonbusiness.service

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.SvcRequest
import com.google.gson.Gson
import com.google.gson.JsonIOException

/**
 *  parse [SvcRequestParam] to  [SvcRequest]
 */
fun SvcRequestParam.toSvcRequest(): SvcRequest<CommonPbConfig.ConfigMap> {

    val data = CommonPbConfig.ConfigMap()

    // Null and empty names are rejected alike with IllegalArgumentException, before any
    // serialization.
    if (functionName.isNullOrEmpty() || serverName.isNullOrEmpty()) {
        throw IllegalArgumentException("functionName or serverName can not be empty")
    }

    var jsonStr = ""
    if (!params.isNullOrEmpty()) {

        try {
            jsonStr = Gson().toJson(params)
        } catch (e: JsonIOException) {
            DatingLogger.error(
                "SvcRequestParam",
                " parse map --> $params  to json string failed !!  msg --> ${e.message}"
            )
            e.printStackTrace()
        }

        data.label = jsonStr
    }

    return SvcRequest(
        functionName = functionName,
        serverName = serverName,
        reqParams = data,
        context = tag,
        clientHeaders = headers,
        appendCommonHeaders = enabled,
        retryIntervalTime = timeoutMs,
        retryTimes = retryCount
    )
}
