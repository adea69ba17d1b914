package tv.athena.util

import android.app.Application
import android.os.Build
import java.io.File

/** The name of the process this code runs in, without a Context (it is read before one is set up). */
object ProcessNameUtil {
    @JvmStatic
    fun currentProcessName(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName()
        else runCatching { File("/proc/self/cmdline").readText().trim('\u0000', ' ', '\n') }.getOrNull()
}
