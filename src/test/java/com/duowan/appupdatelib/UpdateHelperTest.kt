/*
 * Exercises the update library against a local HTTPS server and a recorded HTTP backend. In the
 * first test, a first version check finds nothing and a second finds a newer build, which is
 * downloaded with progress, verified and offered for install; the other tests cover a check
 * answered with an empty body and one answered with an error status. The server helper sets JVM
 * trust-store properties so the self-signed certificate is accepted, and the @After method clears
 * them. Each test polls while idling the Robolectric main looper, because checks and downloads run
 * off the main thread and report back through it.
 */
package com.duowan.appupdatelib

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import backend.HttpBackend
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.defaultimp.DownloadService
import com.duowan.appupdatelib.listener.IFileDownloadLisnter
import com.duowan.appupdatelib.util.CommonUtils
import com.duowan.appupdatelib.util.InstallUtils
import com.duowan.appupdatelib.util.MD5Utils
import com.duowan.appupdatelib.util.UpdatePref
import com.duowan.appupdatelib.util.UrlBuilder
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UpdateHelperTest {
    /**
     * The empty suffix clears the store path itself, and the other two clear its password and
     * type, so a certificate set by server() does not stay in the JVM properties that later tests
     * see.
     */
    @After
    fun restoreTrustStore() = listOf("", "Password", "Type").forEach { System.clearProperty("javax.net.ssl.trustStore$it") }

    /**
     * Appended from the server's handler thread once per checkVersion request; the first test
     * expects exactly one entry after its first check.
     */
    private val checkQueries = mutableListOf<String>()

    /** the update server and CDN: a local HTTPS server with a self-signed localhost certificate; its first check finds nothing newer */
    private fun server(apk: ByteArray): Int {
        val pass = "testpass".toCharArray()
        // The same PKCS12 file is both the server's key store and, below, the client's trust
        // store, so the library trusts the certificate without any change to its own code.
        val store = File(javaClass.getResource("/localhost-tls.p12")!!.toURI())
        val ks = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, pass) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, pass) }
        // These properties are read when the default SSL context is first created, so they have to
        // be set before the first HTTPS request.
        System.setProperty("javax.net.ssl.trustStore", store.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "testpass")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // Port 0 lets the system choose a free port; it is read back and used both as the API host
        // and as the cdn named in the second reply.
        val server = HttpsServer.create(InetSocketAddress("localhost", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
        val port = server.address.port
        var checks = 0
        server.createContext("/") { ex ->
            if (ex.requestURI.path == "/api/1/app/checkVersion") checkQueries.add(ex.requestURI.rawQuery)
            // `checks++ == 0` is true only for the first checkVersion request, which gets
            // {"code":1} with no data; later checks get code 0 and a 2.0 build whose hash is the
            // MD5 of the apk. Any other path, such as /app-2.0.apk on the cdn, returns the raw apk
            // bytes.
            val body = if (ex.requestURI.path == "/api/1/app/checkVersion" && checks++ == 0) JSONObject().put("code", 1).toString().toByteArray()
            else if (ex.requestURI.path == "/api/1/app/checkVersion") JSONObject().put("code", 0).put("data",
                JSONObject().put("force", 0).put("targetVersion", "2.0").put("apkUri", "/app-2.0.apk")
                    .put("hash", MD5Utils.getMD5String(apk)).put("isSilentDownload", 1).put("cdn", "localhost:$port")
            ).toString().toByteArray() else apk
            // The exact length is sent, so the client sees a total of 100000, which onProgress
            // asserts on every call.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        return port
    }

    @Test
    fun findsNewerVersionDownloadsItWithProgressAndOffersIt() {
        // The bytes count 0..255 over and over (toByte wraps), so a truncated or shifted download
        // fails the byte comparison.
        val apk = ByteArray(100_000) { it.toByte() }
        // Set before init, so that every check goes to the local server.
        UrlBuilder.host = "https://localhost:${server(apk)}"
        val app = RuntimeEnvironment.getApplication()
        UpdateManager.setSourceVersion("1.0").setAppId("app").setHdid("hd").setApkDir("update").setIspType("cmcc")
            .setAppKey("key").setUid("7").init(app)
        val progress = mutableListOf<Long>()
        var done: Pair<File, UpdateEntity>? = null
        // onError rethrows as an AssertionError, so a download failure fails the test rather than
        // leaving `done` null until the wait loop ends.
        val helper = UpdateManager.newBuilder(app).setDownloaderListener(object : IFileDownloadLisnter {
            override fun onStart() {}
            override fun onProgress(progress2: Long, total: Long) { progress.add(progress2); assertEquals(100_000L, total) }
            override fun onCompleted(file: File, updateInfo: UpdateEntity) { done = Pair(file, updateInfo) }
            override fun onError(e: Throwable) = throw AssertionError(e)
        }).build()
        // The wait allows up to 100 × 20 ms, about 2 s, for `checking` to clear; idling the main
        // looper delivers the results the background work posts.
        helper.checkForUpdate(0)
        for (i in 0 until 100) {
            if (!helper.checking) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // single() fails if the check was sent twice or not at all.
        val query = checkQueries.single()
        assertTrue(query.contains("&ispType=cmcc") && query.contains("&uid=7"))
        // The signature is recomputed from app id "app", the timestamp cut out of the query and
        // key "key", and it must appear in the query as sent.
        assertTrue(query.contains(CommonUtils.signRequest("app", query.substringAfter("timestamp=").substringBefore("&"), "key")))
        // The second check finds 2.0; the loop waits up to 500 × 20 ms, about 10 s, for the
        // download to complete.
        helper.checkForUpdate(0)
        for (i in 0 until 500) {
            if (done != null) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val (file, entity) = done!!
        // The file takes its name from the last segment of apkUri.
        assertEquals("app-2.0.apk", file.name)
        assertArrayEquals(apk, file.readBytes())
        assertEquals(100_000L, progress.last())
        assertEquals("2.0", UpdatePref.getInstance().targetVer)
        assertFalse(DownloadService.isBound())

        // A fake activity handling ACTION_VIEW for the APK MIME type gives installApk something to
        // resolve; Robolectric records the started intent instead of launching it.
        val installer = ComponentName("installer", "Install")
        shadowOf(app.packageManager).addActivityIfNotPresent(installer)
        shadowOf(app.packageManager).addIntentFilterForActivity(installer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("application/vnd.android.package-archive")
        })
        InstallUtils.installApk(entity, file)
        val offered = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, offered.action)
        // The apk is handed over through a content URI, not a file URI.
        assertEquals("content", offered.data!!.scheme)
    }

    /**
     * Matches on the start of the path, so a request counts whatever query it carries.
     */
    private fun checks() = HttpBackend.requests.count { it.path.startsWith("/api/1/app/checkVersion") }

    /** an automatic check answered by the local backend with [reply]; the helper once that check has ended */
    private fun checkAnswered(reply: okhttp3.mockwebserver.MockResponse): UpdateHelper {
        // The request log is cleared after start(), so checks() counts only this test's requests.
        UrlBuilder.host = HttpBackend.start()
        HttpBackend.requests.clear()
        HttpBackend.record("GET", "/api/1/app/checkVersion", reply)
        val app = RuntimeEnvironment.getApplication()
        UpdateManager.setSourceVersion("1.0").setAppId("app").setHdid("hd").setApkDir("update").init(app)
        val helper = UpdateManager.newBuilder(app).build()
        helper.checkForUpdate(0)
        for (i in 0 until 100) {
            // Both conditions are needed: the request must have arrived and the helper must be
            // done with its reply.
            if (checks() == 1 && !helper.checking) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return helper
    }

    @Test
    fun anEmptyCheckReplyEndsTheCheckSoTheNextOneGoesOut() {
        // A 200 reply with an empty body; the second checkForUpdate is only sent if the first
        // check cleared `checking`.
        val helper = checkAnswered(HttpBackend.json(200, ""))
        helper.checkForUpdate(0)
        for (i in 0 until 100) {
            if (checks() == 2) break
            Thread.sleep(20)
        }
        assertEquals(2, checks())
    }

    @Test
    fun aCheckAnsweredWithAnErrorStatusFindsNothingNew() {
        // The 500 reply's body would otherwise announce 3.0, so the test shows that an error
        // status alone keeps the version from being stored.
        val helper = checkAnswered(HttpBackend.json(500, JSONObject().put("code", 0).put("data",
            JSONObject().put("targetVersion", "3.0").put("apkUri", "/app-3.0.apk")).toString()))
        assertFalse(helper.checking)
        assertNotEquals("3.0", UpdatePref.getInstance().targetVer)
    }
}
