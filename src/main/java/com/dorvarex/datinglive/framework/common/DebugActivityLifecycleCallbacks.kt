/*
 * Lifecycle callbacks that write one error-level log line per activity event, naming the callback
 * and the activity. Lines are written only when the app was debuggable when the instance was
 * built.
 */
package com.dorvarex.datinglive.framework.common

import android.app.Activity
import android.os.Bundle
import com.dorvarex.datinglive.framework.log.DatingLogger

class DebugActivityLifecycleCallbacks : ActivityLifecycleAdapter() {

    private val tag = "DebugActivityLifecycle"

    /**
     * Read once at construction, so the instance must be created after AppConfig2.init; one
     * created earlier keeps the default false and never logs.
     */
    private val debuggable = AppConfig2.isDebuggable

    override fun onActivityPaused(activity: Activity?) {
        if (debuggable) {
            DatingLogger.error(tag, " onActivityPaused activity --> $activity")
        }

    }

    override fun onActivityResumed(activity: Activity?) {
        if (debuggable) {
            DatingLogger.error(tag, " onActivityResumed activity --> $activity")
        }
    }

    override fun onActivityStarted(activity: Activity?) {
        if (debuggable) {
            DatingLogger.error(tag, " onActivityStarted activity --> $activity")
        }
    }


    override fun onActivityDestroyed(activity: Activity?) {
        if (debuggable) {
            DatingLogger.error(tag, " onActivityDestroyed activity --> $activity")
        }
    }


    /**
     * Only the activity is logged; the outState bundle is not inspected.
     */
    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        if (debuggable) {
            DatingLogger.error(tag, " onActivitySaveInstanceState activity --> $activity")
        }
    }

    override fun onActivityStopped(activity: Activity?) {
        if (debuggable) {
            DatingLogger.error(tag, " onActivityStopped activity --> $activity")
        }
    }

    /**
     * The savedInstanceState bundle is ignored, so the line does not show whether the activity is
     * being recreated.
     */
    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        if (debuggable) {
            DatingLogger.error(tag, " onActivityCreated activity --> $activity")
        }
    }

}
