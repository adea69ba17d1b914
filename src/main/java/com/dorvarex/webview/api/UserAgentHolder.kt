/*
 * Process-wide user agent suffix; the getter returns null until setUserAgentSuffix is called.
 */
package com.dorvarex.webview.api

object UserAgentHolder {

    private var userAgentSuffix : String? = null

    fun getUserAgentSuffix() = userAgentSuffix

    fun setUserAgentSuffix(sUserAgentSuffix: String) {
        userAgentSuffix = sUserAgentSuffix
    }

}
