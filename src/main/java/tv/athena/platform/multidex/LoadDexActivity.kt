package tv.athena.platform.multidex

import android.app.Activity
import android.os.Bundle
import androidx.multidex.MultiDex

/** The screen of the multidex loader process: installs the secondary dex files, then closes. */
class LoadDexActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Installs off the UI thread so the screen keeps drawing. finish() is posted back because
        // it must run on the UI thread.
        Thread {
            MultiDex.install(application)
            runOnUiThread { finish() }
        }.start()
    }
}
