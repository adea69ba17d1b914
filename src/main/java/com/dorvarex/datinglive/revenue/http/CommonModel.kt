package com.dorvarex.datinglive.revenue.http

import tv.athena.annotation.ProguardKeepClass

/**
 * @Description: 通用json模型
 */
@ProguardKeepClass
data class CommonModel<T>(var code: Int, var status: Int, var message: String, var msg: String, var data: T?)
