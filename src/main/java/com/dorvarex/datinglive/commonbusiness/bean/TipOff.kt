/*
 * Holds the uid of a reported user, plus optional info text that defaults to empty.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class TipOff(var tipOffUId: Long, var info: String = "")
