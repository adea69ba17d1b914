/*
 * Immutable event holding one Boolean flag, success; equality compares only that flag.
 */
package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class JiGuangPreLoginEvent(val success: Boolean)
