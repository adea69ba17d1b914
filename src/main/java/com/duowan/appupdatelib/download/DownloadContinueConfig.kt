package com.duowan.appupdatelib.download

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Properties

/** The progress of a resumable download, kept in a properties file beside the download. */
class DownloadContinueConfig(path: String) {
    private val file = File(path)
    private val props = Properties()

    fun exists() = file.exists()

    fun createFile(): Boolean {
        file.parentFile?.mkdirs()
        // Returns false when the file already exists. Parent folders are made first.
        return file.createNewFile()
    }

    fun delete() = file.delete()

    fun load() {
        // Throws FileNotFoundException when the file is missing, so check exists() first.
        FileInputStream(file).use { props.load(it) }
    }

    /**
     * A missing or non-numeric value gives def.
     */
    fun getInt(key: String, def: Int): Int = props.getProperty(key)?.toIntOrNull() ?: def

    fun put(key: String, value: String) {
        props.setProperty(key, value)
    }

    fun save() {
        // Rewrites the whole file with the current values.
        FileOutputStream(file).use { props.store(it, null) }
    }

    /** a writer that rewrites the file; each store(writer) appends the current values */
    fun openWriter(): OutputStreamWriter = OutputStreamWriter(FileOutputStream(file))

    /**
     * A null writer is ignored. The flush puts each record on disk right away.
     */
    fun store(writer: OutputStreamWriter?) {
        writer ?: return
        props.store(writer, null)
        writer.flush()
    }
}
