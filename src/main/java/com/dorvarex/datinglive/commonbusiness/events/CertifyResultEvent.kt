/*
 * Immutable event value carrying a result string; instances are equal when the strings match.
 */
package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class CertifyResultEvent(val result: String)
