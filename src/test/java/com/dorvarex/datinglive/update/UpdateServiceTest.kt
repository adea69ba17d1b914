package com.dorvarex.datinglive.update

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.duowan.appupdatelib.UpdateManager
import com.duowan.appupdatelib.util.UrlBuilder
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.junit.After
import org.junit.Assert.assertEquals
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

/** Issue 10 job 7: the update check finds a newer version and the app's update dialog offers it. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UpdateServiceTest {
    @After
    fun restoreTrustStore() = listOf("", "Password", "Type").forEach { System.clearProperty("javax.net.ssl.trustStore$it") }

    @Test
    fun newerVersionIsOfferedInTheUpdateDialog() {
        val pass = "testpass".toCharArray()
        val store = File(javaClass.getResource("/localhost-tls.p12")!!.toURI())
        val ks = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, pass) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, pass) }
        System.setProperty("javax.net.ssl.trustStore", store.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "testpass")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val server = HttpsServer.create(InetSocketAddress("localhost", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
        server.createContext("/") { ex ->
            val body = """{"code":0,"data":{"force":0,"targetVersion":"2.0","apkUri":"/a.apk","hash":"x","isSilentDownload":0,"discription":"Faster rooms"}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        UrlBuilder.host = "https://localhost:${server.address.port}"
        UpdateManager.setSourceVersion("1.0").setAppId("app").setHdid("hd").init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        UpdateService().checkForUpdate(activity)
        repeat(200) {
            if (activity.fragmentManager.findFragmentByTag("CustomUpdateDialog") != null) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val dialog = activity.fragmentManager.findFragmentByTag("CustomUpdateDialog")!!
        assertEquals("Faster rooms", dialog.view!!.findViewById<TextView>(R.id.tv_update_info).text.toString())
        server.stop(0)
    }
}
