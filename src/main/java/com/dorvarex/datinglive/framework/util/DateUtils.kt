package com.dorvarex.datinglive.framework.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date and time texts shown in lists and notices.
 */
object DateUtils {

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe. It uses the device
     * time zone and locale.
     */
    @JvmStatic
    fun formatDateTime(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(timeMillis))

    @JvmStatic
    fun currentDateTime(): String = formatDateTime(System.currentTimeMillis())
}
