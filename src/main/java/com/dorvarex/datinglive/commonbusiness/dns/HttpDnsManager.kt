/*
 * Holds one lazily created GSLB HttpDnsService for the process. The first resolveHost call
 * initialises it with the app context and the country of the configuration locale, then hands it a
 * fixed host list to prefetch. Later calls reuse that service. When enabled is false, resolveHost
 * returns null, which GslbDns handles like a failed lookup and resolves through the system
 * resolver.
 */
package com.dorvarex.datinglive.commonbusiness.dns

import android.content.Context
import com.dorvarex.datinglive.framework.common.AppConfig2 as AppConfig
import com.yy.gslbsdk.HttpDnsService
import com.yy.gslbsdk.DnsResultInfo

object HttpDnsManager {
    private var httpDnsService: HttpDnsService? = null
    private var enabled = true

    private fun initHttpDns(context: Context) {
        val locale = context.resources.configuration.locale
        httpDnsService = HttpDnsService.init(context,
                "YOUR_GSLB_APP_ID",
                null,
                null,
                locale.country)

        // The fixed host list is handed to the service for prefetching right after init, before
        // any host is resolved.
        httpDnsService!!.prefetch(defaultHosts())
        httpDnsService!!.setDebug(true)
    }

    /**
     * 需要默认设置
     */
    private fun defaultHosts(): ArrayList<String> {
        return arrayListOf<String>().apply {
            add("app.example")
            add("q-dynamic.app.example")
            add("q-www.app.example")
            add("www.app.example")
            add("api.app.example")
            add("cdn.app.example")
            add("cdn1.app.example")
            add("iupdateplf.app.example")
            add("updateplftest.app.example")
            add("iapipubless.app.example")
            add("iapipublesstest.app.example")
            add("crash.app.example")
            add("inforeceiver.app.example")
            add("push.app.example")
            add("hd.app.example")
            add("config.app.example")
            add("hdcrash.app.example")
            add("os-zc.app.example")
            add("os-aq.app.example")
            add("os-lgn.app.example")
            add("dynamic.app.example")
            add("q-api.app.example")
            add("developer.app.example")
            add("api-test.app.example")
            add("dynamic-test.app.example")
        }

    }

    fun resolveHost(host:String):DnsResultInfo? {
        return if(enabled) {
            // The service is created on first use rather than at startup, with the context from
            // AppConfig.
            if (httpDnsService == null) {
                initHttpDns(AppConfig.getAppContext())
            }
            // May return null or an empty result, and GslbDns then falls back to Dns.SYSTEM.
            httpDnsService!!.getIpsByHost(host)
        }else
            null
    }

}
