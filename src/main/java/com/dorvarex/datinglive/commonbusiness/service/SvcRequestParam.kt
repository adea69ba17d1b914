/*
 * Names a service and function to call. Only these two constructor values take part in equals,
 * hashCode, toString and copy.
 */
package com.dorvarex.datinglive.commonbusiness.service

/**
 * @param serverName 服务名
 * @param functionName 方法名
 */
data class SvcRequestParam(
    val serverName: String,
    val functionName: String
) {

    /**
     * The only settable property; copy() gives the new instance null here.
     */
    var params: Map<String, Any>? = null

    val tag: String = ""

    val headers: HashMap<String, String>? = null

    // 默认是true
    val enabled: Boolean = true

    val retryCount: Int = 0

    val timeoutMs: Int = 0

}
