/*
 * Writes each line on the writer thread to a time-named text file, which is created lazily on the
 * first line. Lines below the level are dropped, and lines may also be echoed to the console. When
 * a file reaches the size limit, or on close or reopen, it is zipped beside itself and deleted.
 * The next line then starts a new file.
 */
package tv.athena.klog.hide.writer

import android.util.Log
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import tv.athena.klog.hide.support.ZipCompressor

/**
 * Writes log lines to "<prefix>_yyyy_MM_dd_HH_mm_ss.txt" in the log folder. A file that grows past
 * the maximum size, or that is closed, is compressed into a .zip beside it and removed.
 * Runs only on LogWriteThread.
 */
object FileLog {
    private val nameFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US)
    private val lineFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    /**
     * Indexed by the android.util.Log level: VERBOSE (2) gives 'V' and ASSERT (7) gives 'A'. Any
     * other level prints '?'.
     */
    private const val LEVEL_CHARS = "??VDIWEA"
    private var dir: File? = null
    private var prefix = "logs"
    private var level = Log.VERBOSE
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes until fileMaxSize changes it.
     */
    private var maxSize = 4 * 1024 * 1024
    private var console = false
    private var file: File? = null
    private var writer: FileWriter? = null

    fun open(logDir: String, cacheDir: String, namePrefix: String, level: Int, mode: Int, pubKey: String) {
        // Any open file is zipped and removed first. The next write then makes its file in the new
        // folder.
        close()
        dir = File(logDir).apply { mkdirs() }
        prefix = namePrefix
        this.level = level
    }

    /**
     * Returns null when open has not run, so the line is dropped. If a name taken in the same
     * second already exists as .txt or .zip, the suffixes _1, _2 and so on are tried in turn.
     */
    private fun newFile(): FileWriter? {
        val folder = dir ?: return null
        var f = File(folder, "${prefix}_${nameFormat.format(Date())}.txt")
        var n = 1
        while (f.exists() || File(folder, f.nameWithoutExtension + ".zip").exists()) {
            f = File(folder, "${prefix}_${nameFormat.format(Date())}_${n++}.txt")
        }
        file = f
        return FileWriter(f, true).also { writer = it }
    }

    /**
     * The fields are cleared before compressing, so the next write always opens a fresh file. With
     * no file open, this does nothing.
     */
    fun close() {
        val f = file ?: return
        writer?.close()
        writer = null
        file = null
        ZipCompressor.compressFile(f)
        f.delete()
    }

    fun flush(sync: Boolean) {
        writer?.flush()
    }

    fun useConsoleLog(use: Boolean) {
        console = use
    }

    fun level(level: Int) {
        this.level = level
    }

    fun fileMaxSize(bytes: Int) {
        maxSize = bytes
    }

    fun logWrite(level: Int, tag: String, fileName: String, methodName: String, pid: Int, tid: Int,
                 timestamp: Long, threadName: String, message: String) {
        // Filtered before the console echo, so the level applies to both outputs.
        if (level < this.level) return
        if (console) Log.println(level, tag, message)
        val out = writer ?: newFile() ?: return
        // The "(file method)" part appears only when at least one of the two is given.
        val where = if (fileName.isEmpty() && methodName.isEmpty()) "" else " ($fileName $methodName)"
        out.write("${lineFormat.format(Date(timestamp))} ${LEVEL_CHARS.getOrElse(level) { '?' }}/$tag [$pid:$tid $threadName]$where $message\n")
        // The size is checked after writing, so a file can pass maxSize by up to one line before
        // rotation. length() counts only what has reached the disk.
        if ((file?.length() ?: 0) >= maxSize) {
            close()
        }
    }
}
