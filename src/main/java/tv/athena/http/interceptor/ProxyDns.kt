/*
 * Adapts an IDns to OkHttp's Dns. The proxy is asked first, and only a null answer falls back to
 * the system resolver.
 */
package tv.athena.http.interceptor

import java.net.InetAddress

import okhttp3.Dns

import tv.athena.http.api.IDns

/**
 * 适配okhttp Dns接口
 */
internal class ProxyDns(private val proxy: IDns):Dns{

    override fun lookup(hostname: String?): List<InetAddress> {
        val addresses = proxy.lookup(hostname)
        // An empty list is not null, so it is returned without any fallback.
        return addresses ?: Dns.SYSTEM.lookup(hostname)
    }

}
