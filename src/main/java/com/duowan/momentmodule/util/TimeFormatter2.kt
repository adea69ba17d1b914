/*
 * Turns epoch-millisecond timestamps into display strings in the default time zone. It uses
 * calendars and formatters created once by the object. Each call sets the calendars before reading
 * them, so no earlier call's time carries into a result.
 */
package com.duowan.momentmodule.util

import android.content.Context
import com.duowan.momentmodule.R
import java.text.SimpleDateFormat
import java.util.Calendar

object TimeFormatter2 {

    private val currCalendar: Calendar = Calendar.getInstance()
    private val targetCalendar: Calendar = Calendar.getInstance()
    private val shortDateFormat: SimpleDateFormat = SimpleDateFormat("MM-dd")
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    fun formatRelativeTime(context: Context, time: Long): String {
        var time = time
        val now: Long = System.currentTimeMillis()
        // Future times are clamped to now, so a post stamped ahead of the clock reads as just
        // posted.
        if (time > now) {
            time = now
        }
        targetCalendar.setTimeInMillis(time)
        currCalendar.setTimeInMillis(now)
        if (currCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
            if (currCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR)) {
                // Within one day the delta is under 86400, so the Int conversion cannot overflow.
                // For example, 150 s ago gives 150 / 60 = 2 minutes.
                val delta: Int = ((now - time) / 1000).toInt()
                return if (delta < 60) {
                    context.getResources().getString(R.string.time_zero_min)
                } else if (delta < 3600) {
                    context.getResources().getString(R.string.time_min_ago, delta / 60)
                } else {
                    // From one hour old until midnight the clock time is shown zero-padded, so
                    // 9:05 becomes "09:05".
                    val h: Int = targetCalendar.get(Calendar.HOUR_OF_DAY)
                    val m: Int = targetCalendar.get(Calendar.MINUTE)
                    (if (h < 10) "0" + h else h.toString()) + ':' + (if (m < 10) "0" + m else m.toString())
                }
            } else {
                return shortDateFormat.format(targetCalendar.getTime())
            }
        } else {
            return dateFormat.format(targetCalendar.getTime())
        }
    }

    fun formatDate(context: Context, time: Long, formatStr: String): String {
        targetCalendar.setTimeInMillis(time)
        // A new formatter is built on each call from the caller's pattern.
        val format: SimpleDateFormat = SimpleDateFormat(formatStr)
        return format.format(targetCalendar.getTime())
    }
}
