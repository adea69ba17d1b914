// A stand-in for the Glint HTTP library, which is not served: requests go through OkHttp.
package com.ysbing.glint.base

import okhttp3.OkHttpClient

object Glint {
    enum class ResultStatus { STATUS_SUCCESS, STATUS_ERROR }

    @JvmStatic
    val client: OkHttpClient by lazy { OkHttpClient() }
}
