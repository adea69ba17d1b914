package tv.athena.util.common

import tv.athena.util.file.FileUtil
import java.io.File

/** File chores by path. */
object FileUtils {
    /**
     * Takes a nullable path; what null gives is decided by FileUtil.deleteFile.
     */
    @JvmStatic
    fun deleteFile(path: String?): Boolean = FileUtil.deleteFile(path)

    /** Makes the folder (and its parents) unless it exists; false when a file stands there or it can't be made. */
    @JvmStatic
    fun createOrExistsDir(path: String?): Boolean = !path.isNullOrEmpty() && File(path).let { if (it.exists()) it.isDirectory else it.mkdirs() }
}
