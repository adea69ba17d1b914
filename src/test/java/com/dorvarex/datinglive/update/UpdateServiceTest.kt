/*
 * Runs an update check against a local HTTPS server. The server answers /checkVersion with JSON
 * offering version 2.0, and any other path with a 50_000-byte body whose MD5 goes out as hash. The
 * JVM trust store is pointed at the test PKCS12 file so the client accepts the server certificate;
 * restoreTrustStore undoes that and empties FileProvider's cache afterwards. The test calls
 * checkForUpdate on a plain Activity, waits for CustomUpdateDialog, checks the query and dialog
 * text, clicks update and waits for the dialog to close.
 */
package com.dorvarex.datinglive.update

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.core.content.FileProvider
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.duowan.appupdatelib.util.MD5Utils
import com.duowan.appupdatelib.util.UrlBuilder
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** The update check finds a newer version, the app's update dialog offers it and follows its download. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UpdateServiceTest {
    /**
     * Conscrypt is off for this class, so TLS uses the JVM's own providers, which read the
     * javax.net.ssl trust store properties set in the test.
     */
    @After
    fun restoreTrustStore() {
        // Builds the property names trustStore, trustStorePassword and trustStoreType from the
        // empty, Password and Type suffixes, and clears each one.
        listOf("", "Password", "Type").forEach { System.clearProperty("javax.net.ssl.trustStore$it") }
        // the install went through FileProvider, which keeps this test's file roots for the JVM's later tests
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    @Test
    fun newerVersionIsOfferedDownloadedAndTheDialogCloses() {
        val pass = "testpass".toCharArray()
        val store = File(javaClass.getResource("/localhost-tls.p12")!!.toURI())
        // The same PKCS12 file serves as the server's key store and, through the properties below,
        // as the client's trust store. Both use the password testpass.
        val ks = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, pass) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, pass) }
        System.setProperty("javax.net.ssl.trustStore", store.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "testpass")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // Port 0 picks a free port, which is read later from server.address.port; a backlog of 0
        // means the system default.
        val server = HttpsServer.create(InetSocketAddress("localhost", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
        // Byte i is i.toByte(), so the body repeats 0 to 255, shown as negatives above 127. Its
        // MD5 is sent as hash in the check reply.
        val apk = ByteArray(50_000) { it.toByte() }
        val asked = mutableListOf<String>()
        server.createContext("/") { ex ->
            asked.add(ex.requestURI.toString())
            // Every path except /checkVersion gets the apk bytes. The cdn in the reply is this
            // same server, so downloading apkUri from it returns those bytes.
            val body = if (!ex.requestURI.path.endsWith("/checkVersion")) apk else ("""{"code":0,"data":{"force":0,"targetVersion":"2.0","apkUri":"/a.apk","hash":"${MD5Utils.getMD5String(apk)}",""" +
                """"cdn":"localhost:${server.address.port}","isSilentDownload":0,"discription":"Faster rooms"}}""").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // Pointing UrlBuilder.host at this server sends the version check here.
        UrlBuilder.host = "https://localhost:${server.address.port}"
        AppConfig2.init(RuntimeEnvironment.getApplication())
        UpdateService().init() // the manifest's version is the one checked
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        UpdateService().checkForUpdate(activity)
        // Up to 250 rounds, each sleeping 20 ms and idling the looper while done is false. The
        // helper never fails by itself and leaves that to the assert after it.
        fun idleUntil(done: () -> Boolean) = repeat(250) { if (!done()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        idleUntil { activity.fragmentManager.findFragmentByTag("CustomUpdateDialog") != null }
        // The first request to arrive is the version check, and it must carry sourceVersion=1.0.
        assertTrue(asked.first().contains("sourceVersion=1.0"))
        val dialog = activity.fragmentManager.findFragmentByTag("CustomUpdateDialog")!!
        assertEquals("Faster rooms", dialog.view!!.findViewById<TextView>(R.id.tv_update_info).text.toString())
        dialog.view!!.findViewById<TextView>(R.id.btn_update).performClick()
        idleUntil { activity.fragmentManager.findFragmentByTag("CustomUpdateDialog") == null }
        assertNull(activity.fragmentManager.findFragmentByTag("CustomUpdateDialog")) // downloaded: the dialog hands the file on and closes
        server.stop(0)
    }
}
