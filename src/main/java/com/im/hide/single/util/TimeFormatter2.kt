/*
 * Formats a millisecond timestamp against the current time: a full date for other years and
 * shorter forms within this year.
 */
package com.im.hide.single.util

import java.text.SimpleDateFormat
import java.util.Calendar

class TimeFormatter2 {
    companion object {
        fun formatTime(time: Long): String {
            val now = Calendar.getInstance()
            val then = Calendar.getInstance()
            then.timeInMillis = time
            var df = SimpleDateFormat("yyyy-MM-dd")
            if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                val nowDay = now.get(Calendar.DAY_OF_YEAR)
                val thenDay = then.get(Calendar.DAY_OF_YEAR)
                // Same-year day difference: a then day of 99 and a now day of 100 give -1, the
                // yesterday format; a positive difference (a later day) falls through to MM-dd.
                val diff = thenDay - nowDay
                if (-1 == diff) {
                    df = SimpleDateFormat("昨天 HH:mm")
                } else if (diff == 0) {
                    df = SimpleDateFormat("HH:mm")
                } else {
                    df = SimpleDateFormat("MM-dd")
                }
            }
            return df.format(then.time)
        }
    }
}
