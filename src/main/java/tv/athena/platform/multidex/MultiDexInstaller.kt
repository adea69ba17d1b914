package tv.athena.platform.multidex

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import tv.athena.util.ProcessNameUtil

/**
 * Installs the app's secondary dex files. The loader process (named with the given suffix) hosts
 * the loading screen and installs them itself, so this skips it.
 */
object MultiDexInstaller {
    @JvmStatic
    fun install(app: Application, base: Context?, loadDexActivity: Class<*>, processSuffix: String) {
        // The loader process installs through LoadDexActivity instead. A null process name counts
        // as not being the loader.
        if (ProcessNameUtil.currentProcessName()?.endsWith(processSuffix) == true) return
        // Uses the app when no base context is given.
        MultiDex.install(base ?: app)
    }
}
