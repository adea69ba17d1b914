package com.dorvarex.datinglive.commonbusiness.util

import java.util.Locale

/** Durations in milliseconds as clock text, e.g. 3725000 as "01:02:05". */
object TimeFormatter2 {
    fun format(millis: Long): String {
        // The part below a second is dropped, so 1999 gives "00:00:01". Hours are not capped:
        // 90000000 gives "25:00:00".
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    fun formatShortDuration(millis: Long): String = format(millis)

    /** A minute or more as hours and minutes, e.g. 3725000 as "1小时2分钟" and 125000 as "2分钟". */
    fun formatLongDuration(millis: Long): String {
        val minutes = millis / 60000
        // Under a minute gives "0分钟", e.g. 59999.
        return if (minutes < 60) "${minutes}分钟" else "${minutes / 60}小时${minutes % 60}分钟"
    }
}
