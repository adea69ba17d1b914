package com.dorvarex.datinglive.commonbusiness.util

import java.util.Locale

/** Durations in milliseconds as clock text, e.g. 3725000 as "01:02:05". */
object TimeFormatter2 {
    fun format(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
