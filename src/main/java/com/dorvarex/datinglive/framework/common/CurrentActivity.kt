/*
 * Keeps a weak reference to the last Activity passed in, so the getter returns null before any set
 * or once that Activity is collected.
 */
package com.dorvarex.datinglive.framework.common

import android.app.Activity
import java.lang.ref.WeakReference

object CurrentActivity {

    private var activityRef: WeakReference<Activity>? = null

    fun setCurrentActivity(activity: Activity) {
        activityRef?.clear()
        activityRef = WeakReference(activity)
    }

    fun getCurrentActivity(): Activity? = activityRef?.get()

}
