/*
 * Resolves host names for HTTP clients through the GSLB HttpDnsService and falls back to the
 * system resolver. The object's init creates one shared service and attaches a listener. lookup
 * then checks the name with isHostname and asks the service for IP strings. Each string is
 * converted with toIpBytes into an InetAddress, and the list is returned if any conversion
 * succeeded. Literal IPv4 text, a missing service or result, an empty IP list, or no convertible
 * entry all end in Dns.SYSTEM.lookup.
 */
package com.duowan.momentbase.config

import com.yy.gslbsdk.GslbEvent
import com.yy.gslbsdk.HttpDnsService
import okhttp3.Dns
import tv.athena.http.api.IDns
import tv.athena.klog.api.KLog
import tv.athena.util.FP
import tv.athena.util.AppContext
import java.net.InetAddress
import java.util.Arrays

/**
 * DNS解析包装器；
 *
 */
object GslbDnsResolver : IDns {

    private val TAG: String = GslbDnsResolver::class.java.name

    /**
     * GSLB分配到的appId
     */
    private var APP_ID = "YOUR_GSLB_APP_ID"


    /**
     * 域名列表（lookup中未使用）
     */
    private val DOMAINS = arrayOf(
            "m-test.site-a.example",
            "m.site-a.example",
            "dubai-igame-index-test.site-a.example",
            "dubai-igame-index.site-a.example",
            "jlp-igame-index-test.site-a.example",
            "jlp-igame-index.site-a.example",
            "dubai-turnover-test.site-a.example",
            "dubai-turnover.site-a.example",
            "jlp-turnover-test.site-a.example",
            "jlp-turnover.site-a.example",
            "apptest.site-b.example",
            "app.site-b.example",
            "dubai-turnover-test.site-c.example",
            "dubai-turnover.site-c.example"
    )

    /**
     * Stays null if HttpDnsService.init returns null; lookup reaches it only through safe calls,
     * so that case falls through to the system resolver.
     */
    private var gslbService: HttpDnsService? = null

    /**
     * Runs once, on first access to the object, so the service is set up before the first lookup
     * runs.
     */
    init {
        KLog.i(TAG, "INIT")

        gslbService = HttpDnsService.init(AppContext.getContext(), APP_ID, null, null, null)
        gslbService?.let {
            it.isDebug = true/// 设置输出日志；
            it.setListener(GslbEventHandler) ///设置事件监听器；
        }
    }

    /**
     * 非IP地址的主机名先经GSLB解析，得不到可用的IP时回退到系统DNS
     * {@link Dns#lookup}
     */
    override fun lookup(hostname: String?): List<InetAddress> {
        KLog.i(TAG, "lookup getByName.hostname:$hostname")
        if (isHostname(hostname!!)) {
            gslbService?.getIpsByHost(hostname)?.let {
                if (!FP.empty(it.mIps)) {
                    val res = arrayListOf<InetAddress>()
                    KLog.i(TAG, "it.mIps.size: ${it.mIps.size}")
                    val sizeOfIps = it.mIps.size

                    for (i in 0 until sizeOfIps) {
                        try {
                            // Each entry is converted on its own, and a string toIpBytes cannot
                            // parse throws. The empty catch drops just that entry, so the rest can
                            // still be returned. getByAddress attaches hostname to the bytes
                            // without another lookup.
                            val inetAddress = InetAddress.getByAddress(hostname, toIpBytes(it.mIps[i]))
                            KLog.i(TAG, "lookup mIps:${it.mIps.get(i)}")
                            res.add(inetAddress)
                        } catch (e: Throwable) {
                        }
                    }

                    if (res.isNotEmpty()) {
                        KLog.i(TAG, "lookup host Success! hostname:$hostname mDataSource:${it.mDataSource} mErrorCode:${it.mErrorCode} res.IPList:${Arrays.asList(*it.mIps)}")
                        return res
                    } else {
                        KLog.w(TAG, "lookup host Success! But parseIpv4Address Error! Host: %s ErrorCode:%s  IPS: %s", it.mDataSource, it.mErrorCode, Arrays.asList(*it.mIps))
                    }
                } else {
                    KLog.i(TAG, "getIpsByHost error.hostname:$hostname mErrorCode:${it.mErrorCode}")
                }
            } ?: let {
                KLog.i(TAG, "getIpsByHost is null !")
            }
        } else {
            KLog.i(TAG, "No need use GSLB dns !")
        }
        return Dns.SYSTEM.lookup(hostname)
    }

    private fun toIpBytes(ip: String): ByteArray {
        val bytes = ByteArray(4)
        val split = ip.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in bytes.indices) {
            bytes[i] = Integer.valueOf(split[i]).toByte()
        }
        return bytes
    }

    /**
     * 通用的判断是不是HN的办法.
     */
    private fun isHostname(hostname: String): Boolean {
        if (hostname.length >= 7 && hostname.length <= 15 && "" != hostname) {
            var isIpAddress = true
            for (i in 0 until hostname.length) {
                if (hostname[i] != '.' && !Character.isDigit(hostname[i])) {
                    isIpAddress = false
                    break
                }
            }
            return !isIpAddress
        }
        return true
    }


    /**
     *   事件监听回调接口，内部函数； 提供实例化；
     */
    private object GslbEventHandler : GslbEvent.GslbEventListener{
        override fun onMessage(msg: String?) {
            object : GslbEvent.GslbEventListener {
                override fun onMessage(msg: String?) {
                    KLog.i(TAG, "GslbEventListener onMessage$msg")
                }
            }
        }
    }
}
