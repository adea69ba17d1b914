/*
 * Data class with one show flag; it does not implement SlyMessage.
 */
package com.dorvarex.datinglive.framework.event

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ShowLoadingEvent(val show:Boolean)
