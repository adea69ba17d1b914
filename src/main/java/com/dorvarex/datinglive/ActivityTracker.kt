/*
 * Keeps weak references to activities and, once registered on the Application, reacts to their
 * lifecycle callbacks. A start counter in the listener posts AppStateChangeEvent(1) when the first
 * activity starts and AppStateChangeEvent(2) when the count falls back to zero. Each pause adds
 * the activity to the list, and each resume or destroy removes it, so the list holds activities
 * that were covered by another one. When a home activity resumes, every listed activity is
 * finished unless it is a home or live room activity or is already finishing or destroyed.
 */
package com.dorvarex.datinglive

import android.app.Activity
import android.app.Application
import com.dorvarex.datinglive.framework.common.ActivityLifecycleAdapter
import com.dorvarex.datinglive.framework.common.CurrentActivity
import com.dorvarex.datinglive.framework.event.AppStateChangeEvent
import com.dorvarex.datinglive.home.IHomeService
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import java.lang.ref.WeakReference

object ActivityTracker {
    /**
     * Weak references keep paused activities from being held alive by this list.
     */
    private val activities = ArrayList<WeakReference<Activity>>()

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
    }

    private fun addActivity(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The scan stops at the first match, so pausing the same activity twice still leaves one
        // entry.
        var exist = false
        for (activityReference in activities) {
            if (activityReference.get() == activity) {
                exist = true
                break
            }
        }
        if (!exist) {
            activities.add(WeakReference(activity))
        }
    }

    private fun removeActivity(activity: Activity?) {
        // Walking backwards means removeAt does not shift entries that are still to be checked.
        for (i in activities.size - 1 downTo 0) {
            if (activities[i].get() == activity) {
                activities.removeAt(i)
            }
        }
    }

    private val liveRoomService by lazy { AxisCenter.getService(ILiveRoomService::class.java) }

    private val homeService by lazy { AxisCenter.getService(IHomeService::class.java) }

    private fun isLiveRoomActivity(activity: Activity?): Boolean {
        // Returns false when the service cannot be found or the activity is null.
        return activity != null && liveRoomService?.isLiveRoomActivity(activity) ?: false
    }

    private fun isHomeActivity(activity: Activity?): Boolean {
        return activity != null && homeService?.isHomeActivity(activity) ?: false
    }

    class ActivityLifecycleListener : ActivityLifecycleAdapter() {

        private var activityStartCount = 0
        override fun onActivityStarted(activity: Activity?) {
            super.onActivityStarted(activity)
            activity?.let { CurrentActivity.setCurrentActivity(it) }
            // A count of 0 means nothing was started, so this start brings the app to the
            // foreground.
            if (activityStartCount == 0) {
                //App 从后台切换到前台
                SlyFacade.post(AppStateChangeEvent(1))
            }
            activityStartCount++
        }

        override fun onActivityStopped(activity: Activity?) {
            super.onActivityStopped(activity)
            activityStartCount--
            if (activityStartCount == 0) {
                //App 从前台切换到后台
                SlyFacade.post(AppStateChangeEvent(2))
            }
        }

        override fun onActivityPaused(activity: Activity?) {
            addActivity(activity)
        }

        override fun onActivityResumed(activity: Activity?) {
            if (activity != null && isHomeActivity(activity)) {
                // 如果返回至首页 将除首页、聊天室之外的页面全部销毁
                activities.forEach { reference ->
                    reference.get()?.let {
                        if (isHomeActivity(it) || isLiveRoomActivity(it) || it.isFinishing || it.isDestroyed) {
                            // ignore
                        } else {
                            it.finish()
                        }
                    }
                }
            }
            removeActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity?) {
            removeActivity(activity)
        }
    }
}
