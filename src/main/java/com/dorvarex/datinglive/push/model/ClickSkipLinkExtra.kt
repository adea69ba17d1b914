/*
 * Bundles a notification's id, push id, type, two layout names and target url into one immutable
 * value.
 */
package com.dorvarex.datinglive.push.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ClickSkipLinkExtra(
    val largeLayout: String,
    val layout: String,
    val notificationId: Int,
    val pushId: String,
    val type: Int,
    val url: String
)
