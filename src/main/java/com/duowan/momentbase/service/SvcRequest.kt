/*
 * Holds one service request: doSend's names, message, context and retry settings, plus optional
 * client headers and a flag for adding common headers; all properties are private.
 */
package com.duowan.momentbase.service

import com.google.protobuf.nano.MessageNano

data class SvcRequest<T : MessageNano>(
    private var functionName: String, // svc方法名
    private var serverName: String,//svc服务名
    private var reqParams: T,//请求参数
    private var context: String, //数据源
    private var clientHeaders: HashMap<String, String>?, // 请求头
    private var appendCommonHeaders: Boolean, //是否附加公共请求头
    private var retryIntervalTime: Int, //重连间隔
    private var retryTimes: Int // 重连次数
)
