/*
 * Checks that KLog writes lines at or above the configured level to text files, each with its
 * level and tag, its formatted arguments and any exception message. It also checks that a line
 * past the file size limit leaves the full file zipped. Flush is called before each read so that
 * buffered lines are on disk.
 */
package tv.athena.klog

import java.util.zip.ZipFile
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tv.athena.core.axis.AxisCenter
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.klog.api.LogLevel
import tv.athena.klog.hide.writer.LogWriter
import tv.athena.util.AppContext

/** Lines at or above the set level reach files in the log folder; a full file is zipped. */
@RunWith(RobolectricTestRunner::class)
class KLogFileTest {
    @Test
    fun linesAtLevelGoToFilesWhichAreZippedWhenFull() {
        AppContext.init(RuntimeEnvironment.getApplication())
        val log = AxisCenter.getService(ILogService::class.java)!!
        // At info, the debug line below is dropped.
        log.config().logLevel(LogLevel.levels.info()).apply()
        KLog.debug("T", "hidden %d", 1)
        KLog.info("T", "shown %d", 2)
        KLog.error("T", "failed", IllegalStateException("boom"))
        log.flush()
        val text = log.fileLogList().filter { it.name.endsWith(".txt") }.joinToString { it.readText() }
        // I/T is the level letter followed by the tag, and boom comes from the exception's
        // message.
        assertTrue(text, text.contains("I/T") && text.contains("shown 2") && text.contains("boom"))
        assertFalse(text.contains("hidden"))
        // With a limit of 64, the 100-character line below overflows the file.
        LogWriter.fileMaxSize(64)
        KLog.info("T", "x".repeat(100))
        log.flush()
        val zip = log.fileLogList().first { it.name.endsWith(".zip") }
        // single fails unless the zip holds exactly one entry.
        assertTrue(ZipFile(zip).entries().toList().single().name.endsWith(".txt"))
    }
}
