/*
 * Event reporting, as one boolean, whether an IM login succeeded.
 */
package com.im.hide.event

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class IMLoginEvent(val loginSuccess: Boolean)
