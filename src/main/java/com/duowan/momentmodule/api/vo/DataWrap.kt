/*
 * Wraps one request outcome: a status, optional data, an optional message and an errorCode that
 * defaults to 0.
 */
package com.duowan.momentmodule.api.vo

/**
 * 一个数据请求的结果包装
 */
data class DataWrap<out T>(
    val status: Status,
    val data: T?,
    val message: String?,
    val errorCode: Int = 0
) {
    companion object {
        fun <T> success(data: T?): DataWrap<T> {
            return DataWrap(Status.SUCCESS, data, null)
        }

        /**
         * Only error sets message and errorCode; success and loading leave them null and 0.
         */
        fun <T> error(errorCode: Int, msg: String, data: T?): DataWrap<T> {
            return DataWrap(Status.ERROR, data, msg, errorCode)
        }

        fun <T> loading(data: T?): DataWrap<T> {
            return DataWrap(Status.LOADING, data, null)
        }
    }
}
