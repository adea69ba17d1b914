/*
 * Groups a notification id, nullable title, content, large icon, type and extras as read-only
 * properties; only title accepts null.
 */
package com.dorvarex.datinglive.push.codec

import android.graphics.Bitmap
import android.os.Bundle

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class Result(
    val notifyId: Int,
    val title: String?,
    val content: String,
    val largeIcon: Bitmap,
    val type: Int,
    val extra: Bundle
)
