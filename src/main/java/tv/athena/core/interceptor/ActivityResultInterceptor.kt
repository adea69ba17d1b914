/*
 * Contract for forwarding an Activity's onActivityResult and onDestroy to registered callbacks;
 * create() returns the package's internal list-based implementation.
 */
package tv.athena.core.interceptor

import android.content.Intent
import kotlin.jvm.JvmStatic

interface ActivityResultInterceptor {
    companion object {
        @JvmStatic
        fun create(): ActivityResultInterceptor {
            return ActivityResultInterceptorImpl()
        }
    }

    /**
     * 设置onActivityResult事件的回调
     */
    fun registerActivityResultInterceptor(callback: ActivityResultCallback)

    /**
     * 把Activity的onActivityResult方法透传过来
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    /**
     * 把Activity的onDestroy方法透传过来。
     */
    fun onDestroy()
}
