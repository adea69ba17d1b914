/*
 * Wraps a nullable map from Long keys to UserInfo values.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class MgetShouhuVO(
    val shouhuMap:Map<Long, UserInfo>?
)
