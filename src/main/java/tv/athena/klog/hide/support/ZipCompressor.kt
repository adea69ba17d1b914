/*
 * Compresses one file or directory into a zip archive placed beside it. compressFile builds the
 * archive under a .tmp name through writeZip and addEntry, then moveFile renames it to .zip,
 * replacing any archive that already has that name. Directories are walked recursively, so each
 * file's entry name keeps its path relative to the source.
 */
package tv.athena.klog.hide.support

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import tv.athena.klog.api.KLog

/**
 * Description:compress file
 */
object ZipCompressor {

    fun compressFile(srcFile: File) {
        val fileName = srcFile.name
        val parentFilePath = srcFile.parent
        var tempPath = parentFilePath + File.separator
        // The base name is everything before the first dot, so app.2.log yields app.tmp and then
        // app.zip. A name with no dot makes substring throw.
        tempPath += fileName.substring(0, fileName.indexOf("."))
        tempPath += ".tmp"
        writeZip(null, srcFile, tempPath)
        val tempFile = File(tempPath)
        val newPath = parentFilePath + File.separator + fileName.substring(0, fileName.indexOf(".")) + ".zip"
        val newFile = File(newPath)
        moveFile(tempFile, newFile)
    }

    private fun writeZip(out: ZipOutputStream?, srcFile: File, tempPath: String) {
        var outPut = out
        val outFile = File(tempPath)
        if (out == null) {
            outPut = ZipOutputStream(FileOutputStream(outFile))
        }
        try {
            addEntry(srcFile, outPut!!, srcFile.name)
        } catch (e: Exception) {
            // Failures inside addEntry are only logged here. The stream is still closed, and
            // compressFile goes on to rename whatever the .tmp file holds.
            KLog.e("LogCompress", "compressFile", e)
        } finally {
            outPut?.flush()
            outPut?.close()
        }
    }

    private fun addEntry(srcFile: File, out: ZipOutputStream, name: String) {
        if (srcFile.isFile) {
            out.putNextEntry(ZipEntry(name))
            val input = BufferedInputStream(FileInputStream(srcFile))
            val buffer = ByteArray(1024)
            // Copies the file in 1024-byte chunks until read returns -1 at the end of the stream.
            while (true) {
                val len = input.read(buffer, 0, 1024)
                if (len != -1) {
                    out.write(buffer, 0, len)
                } else {
                    break
                }
            }
            input.close()
            out.closeEntry()
        } else {
            // listFiles returns null on an I/O error. A null or empty listing is stored as a
            // single directory entry whose name ends with the separator.
            val files = srcFile.listFiles()
            if (files != null && files.isNotEmpty()) {
                files.forEach {
                    addEntry(it, out, name + File.separator + it.name)
                }
            } else {
                out.putNextEntry(ZipEntry(name + File.separator))
                out.closeEntry()
            }
        }
    }

    private fun moveFile(sourceFile: File, targetFile: File) {
        if (sourceFile.exists()) {
            if (targetFile.exists()) {
                // An existing target is deleted before the rename so that the new archive takes
                // its name. If the source is missing, nothing happens.
                targetFile.delete()
            }
            sourceFile.renameTo(targetFile)
        }
    }

}
