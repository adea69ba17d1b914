/*
 * Runs downloads and uploads through IFileTransferService against an HTTP backend that is started
 * for each test. FileTransferProcess is built by hand and registered with the shadow application,
 * so binding to it returns its binder. Progress and outcome arrive through Events callbacks, which
 * may run off the main thread, so each test polls with waitFor until the expected event appears.
 * startService must run before any transfer call. It sets up the context, the bound service and
 * the HTTP config, and returns the base URL that request paths are appended to. Backend replies
 * are recorded per method and path before the transfer starts.
 */
package tv.athena.filetransfer

import android.content.ComponentName
import android.content.Intent
import backend.HttpBackend
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tv.athena.core.axis.AxisCenter
import tv.athena.filetransfer.api.DownloadInfo
import tv.athena.filetransfer.api.IFileTransferCallback
import tv.athena.filetransfer.api.IFileTransferService
import tv.athena.filetransfer.api.Multipart
import tv.athena.filetransfer.api.UploadInfo
import tv.athena.filetransfer.impl.service.FileTransferProcess
import tv.athena.http.api.IHttpService
import tv.athena.util.AppContext

/** A download and an upload run in the transfer service and report progress and completion. */
@RunWith(RobolectricTestRunner::class)
class FileTransferTest {
    class Events : IFileTransferCallback {
        /**
         * Events in arrival order: "p" for each progress step, and "done:" or "fail:" followed by
         * the JSON or error text.
         */
        val got = mutableListOf<String>()
        override fun onProgressChange(progress: Int) { got.add("p") }
        override fun onComplete(jsonString: String) { got.add("done:$jsonString") }
        override fun onFailure(errorInfo: String) { got.add("fail:$errorInfo") }
        override fun onCanceled() { got.add("cancel") }
        override fun onPaused() { got.add("pause") }
    }

    /**
     * Polls up to 100 times. Each round idles the main looper for 50 ms and then sleeps 50 ms, so
     * it gives up after about 10 s without failing. The assertions that follow then show what went
     * wrong.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (check()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun downloadAndUploadReportProgressAndFinish() {
        val app = RuntimeEnvironment.getApplication()
        val base = startService()
        HttpBackend.record("GET", "/files/a.txt", HttpBackend.json(200, "hello file"))
        HttpBackend.record("POST", "/upload", HttpBackend.json(200, """{"ok":1}"""))
        val transfer = AxisCenter.getService(IFileTransferService::class.java)!!
        val down = Events()
        transfer.downloadFile(DownloadInfo("$base/files/a.txt", app.cacheDir.path, "a.txt"), down)
        waitFor { down.got.any { it.startsWith("done") } }
        assertEquals("hello file", File(app.cacheDir, "a.txt").readText())
        // The callback must have reported progress at least once, and completion must be its final
        // event.
        assertTrue(down.got.toString(), down.got.contains("p") && down.got.last().startsWith("done"))
        val up = Events()
        // Uploads the file downloaded above as a text/plain part named "file", with one extra form
        // field k=v.
        transfer.uploadFile(UploadInfo("$base/upload", arrayListOf(Multipart(File(app.cacheDir, "a.txt").path, "a.txt", "text/plain", "file")), hashMapOf("k" to "v")), up)
        waitFor { up.got.any { it.startsWith("done") } }
        assertEquals("done:{\"ok\":1}", up.got.last())
        // The last request the backend saw is the upload. Its multipart body must hold the file's
        // text and a part named k for the extra field.
        val sent = HttpBackend.requests.last().body.readUtf8()
        assertTrue(sent.contains("hello file") && sent.contains("name=\"k\""))
    }

    /** Starts the transfer service as the app binds it; returns the backend's base URL. */
    private fun startService(): String {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        // The service is created once. Its binder is registered for the FileTransferProcess
        // component, so a bind to that component connects to this instance.
        val service = Robolectric.buildService(FileTransferProcess::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileTransferProcess::class.java), service.onBind(Intent()))
        // Applies the HTTP service config before any transfer uses it.
        AxisCenter.getService(IHttpService::class.java)!!.config().apply()
        return HttpBackend.start()
    }

    @Test
    fun cancelledUploadReportsCanceled() {
        val app = RuntimeEnvironment.getApplication()
        val base = startService()
        // The reply headers are delayed by 3 s, which leaves time to cancel while the request is
        // still in flight.
        HttpBackend.record("POST", "/slow", HttpBackend.json(200, "{}").setHeadersDelay(3, java.util.concurrent.TimeUnit.SECONDS))
        val file = File(app.cacheDir, "b.txt").apply { writeText("b") }
        val transfer = AxisCenter.getService(IFileTransferService::class.java)!!
        val up = Events()
        transfer.uploadFile(UploadInfo("$base/slow", arrayListOf(Multipart(file.path, "b.txt", "text/plain", "file")), hashMapOf()), up)
        // The test cancels only after the backend has received the request, so the cancel hits an
        // upload that is already under way.
        waitFor { HttpBackend.requests.any { it.path == "/slow" } }
        // Cancellation is keyed by the upload's URL.
        transfer.cancel("$base/slow")
        waitFor { up.got.contains("cancel") }
        // Apart from progress events, the only event must be cancel: no done and no fail.
        assertEquals(listOf("cancel"), up.got.filter { !it.startsWith("p") })
    }

    @Test
    fun resumedDownloadAnsweredWithTheWholeFileIsWrittenFromTheStart() {
        val app = RuntimeEnvironment.getApplication()
        val base = startService()
        HttpBackend.record("GET", "/files/c.txt", HttpBackend.json(200, "hello file"))
        // A partial c.txt.tmp holding "hel" is left in place and the download is asked to resume
        // (the fourth argument is true). The server still answers 200 with the whole body.
        File(app.cacheDir, "c.txt.tmp").writeText("hel")
        val down = Events()
        AxisCenter.getService(IFileTransferService::class.java)!!
            .downloadFile(DownloadInfo("$base/files/c.txt", app.cacheDir.path, "c.txt", true), down)
        waitFor { down.got.any { it.startsWith("done") } }
        // The final file must be exactly the full body, not "hel" followed by it.
        assertEquals("hello file", File(app.cacheDir, "c.txt").readText())
    }
}
