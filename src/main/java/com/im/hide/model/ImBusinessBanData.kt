/*
 * Pairs a uid with an endDate, and either may be null.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ImBusinessBanData(val uid: Long?,
                             val endDate: Long?
)
