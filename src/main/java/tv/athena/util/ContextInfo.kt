package tv.athena.util

import android.content.Context

/** Facts about the app a context belongs to. */
class ContextInfo private constructor(private val context: Context) {
    /** The app's version name, empty when the package cannot be read. */
    fun getName(): String = try {
        // Flags 0 suffice because only the version name is read; a null versionName also gives "".
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    companion object {
        @JvmStatic
        fun of(context: Context) = ContextInfo(context.applicationContext ?: context)
    }
}
