package tv.athena.core.interceptor

import android.content.Intent

/** Receives an activity result; returns true when it consumed it. */
interface ActivityResultCallback {
    /**
     * data is declared non-null, so Kotlin implementations throw when a Java caller passes null.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean

    fun onDestroy()
}
