package com.duowan.appupdatelib.util

/** Addresses of the update server; the host is a setting so a run can point it elsewhere. */
object UrlBuilder {
    @JvmStatic
    var host: String = "https://updateplf.yy.com"

    /**
     * host is read on each call: appId "a" gives host + "/api/1/a/checkVersion".
     */
    fun checkUrl(appId: String): String = "$host/api/1/$appId/checkVersion"
}
