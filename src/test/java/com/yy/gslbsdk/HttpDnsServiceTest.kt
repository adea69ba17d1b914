package com.yy.gslbsdk

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A host that the HTTP client asks for resolves on this machine; a bad name gets no request. */
@RunWith(RobolectricTestRunner::class)
class HttpDnsServiceTest {
    @Test
    fun resolvesThroughThisMachineThenFromCache() {
        val dns = HttpDnsService.init(RuntimeEnvironment.getApplication(), "app", null, "", "")
        val first = dns.getIpsByHost("localhost")
        assertEquals(0, first.mErrorCode)
        assertEquals("127.0.0.1", first.mIps[0])
        assertEquals(DnsResultInfo.SOURCE_LOCAL_DNS, first.mDataSource)
        // A second lookup of the same host is answered from the cache.
        assertEquals(DnsResultInfo.SOURCE_CACHE, dns.getIpsByHost("localhost").mDataSource)
        // A malformed name returns no addresses without a request.
        assertEquals(0, dns.resolve("not a host!").ips.size)
        // An unresolvable host reports error code 3.
        assertEquals(3, dns.resolve("no-such-host.invalid").errorCode)
    }
}
