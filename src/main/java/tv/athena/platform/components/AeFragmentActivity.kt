/*
 * Gives activities a hook for results. Callbacks registered with addActivityResultCallback see
 * each activity result first, and normal handling runs only if none of them takes it. The
 * interceptor is released in onDestroy before the superclass's teardown.
 */
package tv.athena.platform.components

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import tv.athena.core.interceptor.ActivityResultCallback
import tv.athena.core.interceptor.ActivityResultInterceptor

/** The framework's base activity: hands activity results to the callbacks that share and sign-in add. */
open class AeFragmentActivity : AppCompatActivity() {
    private val resultInterceptor = ActivityResultInterceptor.create()

    fun addActivityResultCallback(callback: ActivityResultCallback) {
        resultInterceptor.registerActivityResultInterceptor(callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the interceptor returns true, a callback has taken the result, and the superclass,
        // with the fragments it forwards results to, never sees it.
        if (!resultInterceptor.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        resultInterceptor.onDestroy()
        super.onDestroy()
    }
}
