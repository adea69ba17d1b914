package com.im.hide.format

import java.util.Calendar
import java.util.Date

/**
 * The day and year boundaries that message time labels are picked by, in local time.
 */
object TimeUtils {

    fun toDate(timestamp: Long) = Date(timestamp)

    fun todayStart(): Date = startOfDay(0)

    fun yesterdayStart(): Date = startOfDay(-1)

    /**
     * Moves to day 1 of the current year, then startOfDay clears the time, giving the year's first
     * midnight.
     */
    fun thisYearStart(): Date = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_YEAR, 1)
    }.let { startOfDay(0, it) }

    /**
     * The calendar passed in is changed in place; an offset of -1 gives yesterday's midnight.
     */
    private fun startOfDay(dayOffset: Int, calendar: Calendar = Calendar.getInstance()): Date {
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }
}
