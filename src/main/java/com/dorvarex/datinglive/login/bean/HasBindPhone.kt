/*
 * Data class with one immutable flag telling whether a mobile number is bound.
 */
package com.dorvarex.datinglive.login.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class HasBindPhone(val isBindMobile : Boolean)
