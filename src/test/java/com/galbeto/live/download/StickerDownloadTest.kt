/*
 * Checks that the sticker download fetches the sticker list and unzips each listed zip, with both
 * requests answered by a local HTTP backend. The app is marked debuggable, the preference under
 * LaboratoryServiceImpl.KEY_HTTP_TEST_ENV is set to true, and the JVM's plain-HTTP proxy is
 * pointed at the backend, so the list URL and the zip URL both reach it. The test then calls
 * StickerManager.downloadSticker and runs the main looper until the callback reports a path or
 * five seconds pass. Finally it checks that the extracted file has the three bytes that were
 * zipped.
 */
package com.galbeto.live.download

import android.content.pm.ApplicationInfo
import android.os.Looper
import backend.HttpBackend
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.laboratory.LaboratoryServiceImpl
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start's sticker download lists the stickers and unzips each, here from a debug build's test server on this machine. */
@RunWith(RobolectricTestRunner::class)
class StickerDownloadTest {
    @Test
    fun theStartDownloadsAndUnzipsTheListedStickers() {
        val app = RuntimeEnvironment.getApplication()
        // OR-ing in FLAG_DEBUGGABLE keeps every existing flag and only adds the debuggable bit, so
        // the app reports itself as a debug build.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        AppConfig2.init(app)
        AppPreferences.getInstance().init(app)
        AppPreferences.getInstance().putBoolean(LaboratoryServiceImpl.KEY_HTTP_TEST_ENV, true)
        val port = HttpBackend.start().substringAfterLast(':')
        // The zip holds one entry, sticker.png, with bytes 1, 2 and 3. `use` closes the
        // ZipOutputStream, which writes the zip's directory before toByteArray reads the bytes.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("sticker.png")); it.write(byteArrayOf(1, 2, 3)) }
        }
        // A proxied request reaches the backend as path "/": the list, then the sticker's zip.
        HttpBackend.record("GET", "/", HttpBackend.json(200, """{"code":0,"data":[{"id":1,"emoticons":[{"id":5,"url":"http://test-api.example/s/5.zip"}]}]}"""),
                MockResponse().setBody(Buffer().write(zip.toByteArray())))
        System.setProperty("http.proxyHost", "127.0.0.1") // the test server's proxy setting
        // The port must be a string, which is why the substring from start() is passed as it is.
        System.setProperty("http.proxyPort", port)
        val unzipped = ArrayList<String>()
        try {
            // Each path the download reports is collected. The assertion below treats each one as
            // a directory that holds the unzipped files.
            StickerManager.downloadSticker { unzipped.add(it) }
            val end = System.currentTimeMillis() + 5000
            // The download runs asynchronously, so this loop runs any queued main-looper tasks and
            // then sleeps 5 ms. It stops at the first reported path or after 5000 ms.
            while (unzipped.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        } finally {
            // Clearing both properties in finally keeps later tests off the proxy even when the
            // wait or the download throws.
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
        // Exactly one path is expected, and its sticker.png must be 3 bytes long, matching the
        // three bytes written into the zip.
        assertEquals(listOf(3L), unzipped.map { File(it, "sticker.png").length() })
    }
}
