/*
 * Keeps a repeating alarm that broadcasts the config-refresh action. start() acts once per
 * instance; a task delayed by one second then sets the alarm from the refresh_interval_time config
 * value and registers a key listener, so a later change to that value re-arms the alarm with the
 * new interval.
 */
package tv.athena.config.manager.trigger

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import tv.athena.config.manager.AppConfig
import tv.athena.config.manager.event.ConfigKeyChangedCallBack
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import tv.athena.util.TimeUtil2
import tv.athena.util.taskexecutor.TaskBuilder

class RefreshConfigScheduler {
    /**
     * Guards start(); it is never reset, so repeat calls on the same instance do nothing.
     */
    private var started = false
    /**
     * A fixed request code lets each call rebuild the same PendingIntent, so the cancel below
     * removes the earlier alarm instead of leaving a second one.
     */
    private val requestCode = 11112222

    fun start() {
        if (!started) {
            started = true
            scheduleStart()
        }
    }

    @SuppressLint("CheckResult")
    private fun scheduleStart() {
        TaskBuilder { _: CoroutineScope ->
            scheduleAlarm() //设置定时刷新。
            registerKeyListener() //Key发生变化，重新设置定时刷新。
        }.executeWithDelay(1000L)
    }

    private fun scheduleAlarm() {
        val context = AppContext.context
        context?.let {
            setRepeatingAlarm(it)
        }
    }

    private fun setRepeatingAlarm(context: Context) {
        KLog.info("AppConfig", "set repeating refresh config Alarm  ")
        val intent = Intent("action.com.duowan.config.refresh")
        val pendingIntent =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Read in seconds; the default of 6 hours is 21600 s, which becomes 21,600,000 ms after
        // the multiply below.
        val time = AppConfig.getLong("refresh_interval_time", TimeUtil2.Hours.toSeconds(6L))
        val intervalMillis = time * 1000
        // Cancelling first replaces the old schedule with one using the current interval; RTC with
        // the current time fires right away and does not wake the device.
        am.cancel(pendingIntent)
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), intervalMillis, pendingIntent)
    }

    private fun registerKeyListener() {
        KLog.info("AppConfig", "register Key %s Changed Event! ", "refresh_interval_time")
        AppConfig.addKeyListener("refresh_interval_time", object : ConfigKeyChangedCallBack {
            override fun keyChanged(valuse: String) {
                KLog.info("AppConfig", "Key %s Changed! ", "refresh_interval_time")
                scheduleAlarm()
            }
        })

    }

}
