/*
 * Resolves hostnames for OkHttp through the GSLB HTTP DNS service and falls back to the system
 * resolver. lookup sends every name for which isIpAddress returns true, meaning anything other
 * than a 7 to 15 character string of digits and dots, through lookupGslb. The cdn host also gets
 * the addresses of the second cdn host, relabelled under its own name. lookupGslb converts each
 * returned string with ipToBytes, reports the outcome through reportStats, and uses Dns.SYSTEM
 * when nothing usable comes back.
 */
package com.dorvarex.datinglive.commonbusiness.dns

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.hiido.api.IHiido
import okhttp3.Dns
import java.net.InetAddress

class GslbDns : Dns {
    override fun lookup(hostname: String?): List<InetAddress> {
        if (hostname == null) throw NullPointerException()

        // isIpAddress returns true for names that need GSLB, such as api.app.example. A
        // dotted-digit literal returns false and goes straight to the system resolver.
        val res = if (isIpAddress(hostname)) {
            val start = System.currentTimeMillis()

            val dnsResult = mutableListOf<InetAddress>()

            if(hostname == "cdn.app.example") {
                dnsResult.addAll(lookupCdnAddresses(hostname))
            }else {
                dnsResult.addAll(lookupGslb(hostname))
            }

            // lookupGslb already falls back to Dns.SYSTEM, and an UnknownHostException from that
            // fallback propagates out of lookup.
            if (dnsResult.isNotEmpty()) {
                DatingLogger.info(TAG, "[HTTP] lookup host cost:${System.currentTimeMillis() - start}ms addresses:$dnsResult")
                dnsResult
            } else Dns.SYSTEM.lookup(hostname)
        }else {
            DatingLogger.info(TAG, "No need use GSLB dns !")
            Dns.SYSTEM.lookup(hostname)
        }

        return res
    }

    /**
     * 专为CDN设置的域名解析
     */
    private fun lookupCdnAddresses(host:String):MutableList<InetAddress> {
        val dnsResult = mutableListOf<InetAddress>()
        dnsResult.addAll(lookupGslb(host))

        // Each cdn1 address is re-created under the name cdn.app.example, so every entry carries
        // the requested host. The cdn host's own addresses stay first in the list.
        val dnsResult1 = lookupGslb("cdn1.app.example")
        if (dnsResult1?.isNotEmpty() == true) {
            dnsResult1.forEach {
                val inetAddress = InetAddress.getByAddress("cdn.app.example", it.address)
                dnsResult.add(inetAddress)
            }
        }
        return dnsResult
    }

    /**
     * 用gslb的http dns进行域名解析
     */
    private fun lookupGslb(host:String):List<InetAddress> {
        val dnsResult = mutableListOf<InetAddress>()
        val dnsInfo = HttpDnsManager.resolveHost(host)
        if (dnsInfo != null) {
            // Only a non-empty IP array is parsed.
            if (!dnsInfo.mIps.isNullOrEmpty()) {
                dnsInfo.mIps.forEach {
                    try {
                        // ipToBytes expects four dot-separated decimal parts, so IPv6 or malformed
                        // strings throw here and are skipped.
                        val inetAddress = InetAddress.getByAddress(host, ipToBytes(it))
                        dnsResult.add(inetAddress)
                    } catch (e: Throwable) {
                        // 跳过无法转换的ip
                    }
                }

                // Only a non-empty parsed list is reported as a GSLB result, tagged with the
                // service's data source.
                if (dnsResult.isNotEmpty()) {
                    reportStats("gslb://" + host, "type:${dnsInfo.mDataSource},$dnsResult")
                    return dnsResult
                } else {
                    DatingLogger.warning(TAG, "lookup host Success! But parseIpv4Address Error! Host: ${dnsInfo.mDataSource} ErrorCode:${dnsInfo.mErrorCode} IPS:${dnsInfo.mIps.toList()}")
                }
            } else {
                DatingLogger.error(TAG, "lookup host:${host} getIpsByHost is null !")
            }
        } else {
            DatingLogger.error(TAG, "lookup host:${host} getIpsByHost is null !")
        }

        // Reached when GSLB gave nothing usable. The report uses type 0 to mark the
        // system-resolver path.
        val result = Dns.SYSTEM.lookup(host)
        reportStats("gslb://" + host, "type:0,$result")
        return result
    }


    /**
     * 判断是否需要用gslb解析 非Ip地址:true,Ip地址:false
     */
    private fun isIpAddress(hostname: String): Boolean {
        // A dotted IPv4 literal is 7 to 15 characters long, so any other length counts as a name
        // and returns true.
        if (hostname.length < 7 || hostname.length > 15 || "" == hostname) {
            return true
        }
        // Any character other than a digit or dot also means a name. A string of digits alone
        // within the length range still returns false.
        for(i in 0 until hostname.length){
            if (hostname.get(i) != '.' && !Character.isDigit(hostname.get(i))) {
                return true
            }
        }
        return false
    }

    /**
     * 转换ip地址为Byte数组
     */
    private fun ipToBytes(ip: String): ByteArray {
        val ipBytes = ByteArray(4)
        // Splits on literal dots and drops trailing empty parts. Each part is parsed as an Int and
        // narrowed to a byte, so 200 becomes -56, which InetAddress reads back as 200.
        val sList = ip.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in ipBytes.indices) {
            ipBytes[i] = sList[i].toInt().toByte()
        }
        return ipBytes
    }

    /**
     * GSLB访问相关数据上报
     */
    private fun reportStats(url: String, error: String) {
        try {
            // An Exception thrown while getting the service or reporting is printed rather than
            // failing the DNS lookup.
            val iHiido = tv.athena.core.axis.AxisCenter.getService(IHiido::class.java)
            iHiido?.reportStatisticContent(
                    "luluboxtransqcstats",
                    buildReportParams(url, error))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun buildReportParams(url: String, error: String): Map<String, String> {
        val httpStatsInfo = HashMap<String, String>()
        val iHiido = tv.athena.core.axis.AxisCenter.getService(IHiido::class.java)
        val hdid = iHiido?.getHdid() ?: ""
        httpStatsInfo["hdid"] = hdid
        httpStatsInfo["protocol"] = ""
        httpStatsInfo["dnscost"] = ""
        httpStatsInfo["sslcost"] = ""
        httpStatsInfo["conncost"] = ""
        httpStatsInfo["requestCost"] = ""
        httpStatsInfo["responseCost"] = ""
        httpStatsInfo["totalcost"] = ""
        httpStatsInfo["sendbytes"] = ""
        httpStatsInfo["rcvbytes"] = ""
        httpStatsInfo["url"] = url
        httpStatsInfo["has_quic_altsvc"] = "0"
        httpStatsInfo["rescode"] = ""
        httpStatsInfo["res_content_len"] = ""
        httpStatsInfo["req_content_len"] = ""
        httpStatsInfo["path"] = "okhttp"
        httpStatsInfo["exception"] = error
        return httpStatsInfo
    }

    companion object {
        private const val TAG = "BaseDns"
    }
}
