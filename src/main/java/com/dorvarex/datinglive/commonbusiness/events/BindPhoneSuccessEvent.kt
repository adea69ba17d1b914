/*
 * Immutable event value holding one Int, from; equality compares that value.
 */
package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class BindPhoneSuccessEvent(val from: Int)
