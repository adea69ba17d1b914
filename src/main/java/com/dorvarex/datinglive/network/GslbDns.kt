/*
 * Resolves host names for OkHttp through the GSLB HttpDnsService and falls back to the system
 * resolver. The service is created once, in the object's init block, with appId. For any name that
 * does not look like a dotted IPv4 literal, lookup asks the service for IPs, turns each returned
 * string into an InetAddress and returns the list if at least one string parsed. An empty result,
 * a failure to parse every IP, a null service or an IPv4-looking name all end in
 * Dns.SYSTEM.lookup.
 */
package com.dorvarex.datinglive.network

import com.yy.gslbsdk.HttpDnsService
import okhttp3.Dns
import tv.athena.http.api.IDns
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import tv.athena.util.FP
import java.net.InetAddress
import java.net.UnknownHostException

object GslbDns: IDns {
    private val TAG = this::class.java.name

    private var appId: String  = "YOUR_GSLB_APP_ID"

    private val hosts = arrayOf(
            "m-test.live.example",
            "m.live.example",
            "dubai-index-test.live.example",
            "dubai-index.live.example",
            "jlp-index-test.live.example",
            "jlp-index.live.example",
            "dubai-turnover-test.live.example",
            "dubai-turnover.live.example",
            "jlp-turnover-test.live.example",
            "jlp-turnover.live.example",
            "games-test.portal.example",
            "games.portal.example",
            "dubai-turnover-test.social.example",
            "dubai-turnover.social.example"
    )

    private var gslbService: HttpDnsService? = null

    init {
        KLog.i(TAG, "INIT")
        // This runs the first time GslbDns is touched, so AppContext must already hold a context
        // by then; a null service sends every lookup to the system resolver.
        gslbService = HttpDnsService.init(AppContext.getContext(),appId, null, null, null)
        gslbService?.isDebug = true
        gslbService?.setListener { message ->
            KLog.i(TAG, "GslbEventListener onMessage" + message)
        }
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String?): List<InetAddress> {
        KLog.i(TAG, "lookup getByName.hostname:" + hostname)
        // A null name throws NullPointerException rather than the declared UnknownHostException.
        hostname ?: throw NullPointerException()

        if (isNotIpv4Address(hostname)) {
            gslbService?.getIpsByHost(hostname)?.let {
                if (!FP.empty(it.mIps )) {
                    val mIps = it.mIps
                    val inetAddressList: MutableList<InetAddress> = mutableListOf()
                    KLog.i(TAG, "it.mIps.size: " + mIps.size)
                    for (index in mIps.indices) {
                        // An IP that toIpBytes cannot parse, such as one with fewer than four
                        // parts, is skipped, and the lookup carries on with the rest.
                        val parseIpBytes = kotlin.runCatching {
                            InetAddress.getByAddress(hostname, toIpBytes(mIps[index]))
                        }
                        parseIpBytes.onSuccess {
                            KLog.i(TAG, "lookup mIps:" +mIps[index])
                            inetAddressList.add(it)
                        }
                    }
                    // When no IP parsed, control falls through to the system resolver after this
                    // warning.
                    if (inetAddressList.isEmpty()) {
                        KLog.w(TAG, "lookup host Success! But parseIpv4Address Error! Host: %s ErrorCode:%s  IPS: %s", it.mDataSource,it.mErrorCode,mIps.toList())
                    } else {
                        KLog.i(TAG, "lookup host Success! hostname:" + hostname + " mDataSource:" + it.mDataSource+" mErrorCode:" + it.mErrorCode+" res.IPList:" + mIps.toList().toString())
                        return inetAddressList
                    }
                }else{
                    KLog.i(TAG, "getIpsByHost error.hostname:" + hostname + " mErrorCode:" + it.mErrorCode)
                }
            } ?: KLog.i(TAG, "getIpsByHost is null !")
        }else{
            KLog.i(TAG, "No need use GSLB dns !")
        }
        return Dns.SYSTEM.lookup(hostname)
    }

    private fun toIpBytes(string: String): ByteArray {
        val bytes = ByteArray(4)
        val ipArr = string.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (index in bytes.indices) {
            bytes[index] = ipArr[index].toInt().toByte()
        }
        return bytes
    }

    // True unless the host is made up only of digits and dots with an IPv4-like length
    private fun isNotIpv4Address(hostname: String): Boolean {
        if(hostname.length < 7 || hostname.length>15 || "" == hostname) return true
        for (element in hostname) {
            when {
                element == '.' -> continue
                Character.isDigit(element) -> continue
                else -> return true // Cannot be part of an ipv4 address
            }
        }
        return false
    }
}
