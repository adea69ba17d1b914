/*
 * Carries a single success flag as a result object.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class BooleanResult(val success: Boolean)
