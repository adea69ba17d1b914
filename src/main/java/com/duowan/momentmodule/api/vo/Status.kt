package com.duowan.momentmodule.api.vo

/**
 * 一个数据请求的状态
 */
enum class Status {
    // 请求成功
    SUCCESS,

    // 请求错误
    ERROR,

    // 请求中
    LOADING
}
