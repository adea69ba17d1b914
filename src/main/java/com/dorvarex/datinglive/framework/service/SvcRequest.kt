/*
 * Holds one service request's target, payload, and header and retry options;
 * ServiceChannel2.sendRequest reads it to build headers and choose the retry path.
 */
package com.dorvarex.datinglive.framework.service

data class SvcRequest<T : com.google.protobuf.nano.MessageNano>(
    val functionName: String,
    val serverName: String,
    //请求参数
    val reqParams: T,
    val context: String = "",
    val clientHeaders: HashMap<String, String>? = null,
    val appendCommonHeaders: Boolean = true,
    val retryIntervalTime: Int = 0,
    val retryTimes: Int = 0
)
