/*
 * Carries an optional begin and end time and a required sex value.
 */
package com.dorvarex.datinglive.home.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class QueryUserLiveIntervalDTO(var begTime: Long? = null, var endTime: Long? = null, val sex: Int)
