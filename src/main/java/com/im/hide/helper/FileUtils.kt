package com.im.hide.helper

import com.dorvarex.datinglive.framework.common.AppConfig2
import java.io.File

/**
 * Gives the folder where recorded voice messages are written.
 */
class FileUtils private constructor() {

    /**
     * mkdirs runs on every call, so the folder is there again even if it was deleted.
     */
    fun getDirectory(): File = File(AppConfig2.getAppContext().filesDir, "voice").apply { mkdirs() }

    companion object {
        private val INSTANCE = FileUtils()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
