/*
 * Keeps an ordered list of callbacks: results are offered to each in registration order until one
 * claims them, and destroy notifies all, then empties the list.
 */
package tv.athena.core.interceptor

import android.content.Intent

internal class ActivityResultInterceptorImpl : ActivityResultInterceptor {

    private val callbacks: MutableList<ActivityResultCallback> = mutableListOf()

    override fun registerActivityResultInterceptor(callback: ActivityResultCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        for (callback in callbacks) {
            // A null data is replaced by an empty Intent, so callbacks never receive null.
            if (callback.onActivityResult(requestCode, resultCode, data ?: Intent())) {
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        for (callback in callbacks) {
            callback.onDestroy()
        }
        callbacks.clear()
    }

}
