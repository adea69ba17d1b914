/*
 * Mutable result holder defaulting to code 0, empty msg and empty-string data.
 */
package com.dorvarex.webview.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ResultData(var code: Int = 0, var msg: String = "", var data: Any = "")
