/*
 * Rewrites a URL's scheme between http: and https: based on a host map. extractHost takes the host
 * from an http-prefixed URL, and isAllowedHost looks that host up in hostWhitelist. upgradeToHttps
 * and downgradeToHttp swap the leading scheme only when the lookup passes, and otherwise return
 * the input unchanged.
 */
package com.dorvarex.webview.url

import java.net.URI
import java.util.concurrent.ConcurrentMap

object UrlRedirector {

    /**
     * Maps a host to a flag, and only the value 1 permits a rewrite; a null or empty map permits
     * nothing.
     */
    private var hostWhitelist: ConcurrentMap<String, Int>? = null


    private var forceKey = "force"
    private var httpScheme = "http:"
    private var httpsScheme = "https:"

    /**
     * 去除路径，如
     * 输入：https://host.example/mob/page?id=xxx
     * 输出：host.example
     */
    fun extractHost(url: String?): String? {
        url?.let { uri ->
            if (uri.startsWith("http")) {
                // If parsing fails, or the URI has no host (an opaque one, for example), the whole
                // input is returned instead of null.
                return kotlin.runCatching {
                    val outUri = URI(uri)
                    if (outUri.host != null) {
                        return@runCatching outUri.host
                    }
                    return@runCatching uri
                }.getOrDefault(url)
            }
        }
        return null
    }


    fun isAllowedHost(host: String): Boolean {
        if (null == hostWhitelist || (hostWhitelist?.size ?: 0) <= 0) {
            return false
        } else if (hostWhitelist?.containsKey(host) == true) {
            val canhandle: Int? = hostWhitelist!![host]
            return null != canhandle && canhandle == 1
        } else if (hostWhitelist?.containsKey(forceKey) == true) {
            val canhandle: Int? = hostWhitelist!![forceKey]
            return null != canhandle && canhandle == 1
        } else {
            return false
        }
    }

    fun upgradeToHttps(url: String?): String? {
        if (url?.isNotEmpty() == true && url.startsWith(httpScheme)) {
            var host: String? = extractHost(url)
            if (null == host || host.isEmpty() || host.startsWith(httpsScheme)) {
                return url
            } else if (isAllowedHost(host)) {
                return url.replaceFirst(httpScheme.toRegex(), httpsScheme)
            }
        }
        return url
    }

    fun downgradeToHttp(url: String?): String? {
        if (url?.isNotEmpty() == true && url.startsWith(httpsScheme)) {
            val host: String? = extractHost(url)
            if (null == host || host.isEmpty() || host.startsWith(httpScheme)) {
                return url
            } else if (isAllowedHost(host)) {
                return url.replaceFirst(httpsScheme.toRegex(), httpScheme)
            }
        }
        return url
    }
}
