package com.duowan.momentmodule.momentpost.helper

import android.content.Context
import java.io.File

/** Files of the post screen: a folder per user (under root, else the app's cache) for temporary images and voice recordings. */
class FileUtils private constructor() {
    private var dir: File? = null

    fun init(root: String?, uid: String, context: Context) {
        // With no root, the folder goes under the app's cache. It is created at once.
        dir = File(root ?: context.cacheDir.path, "moment/$uid").apply { mkdirs() }
    }

    fun createTempImageFile(): File {
        // Before init, files go to one shared folder in the cache, not a per-user one.
        val folder = dir ?: File(tv.athena.util.AppContext.context.cacheDir, "moment").apply { mkdirs() }
        // Each call gets a new unique name. Nothing here deletes the file.
        return File.createTempFile("img_", ".jpg", folder)
    }

    /** Where voice recordings go, beside the temporary images. */
    fun getVoiceDir(): File =
            File(dir ?: File(tv.athena.util.AppContext.context.cacheDir, "moment"), "voice").apply { mkdirs() }

    companion object {
        private val instance = FileUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
