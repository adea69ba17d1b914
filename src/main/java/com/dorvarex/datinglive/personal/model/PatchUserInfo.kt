/*
 * An immutable wrapper around a map from Long keys to UserInfo values, whose equality compares the
 * map.
 */
package com.dorvarex.datinglive.personal.model

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PatchUserInfo(val userMap: Map<Long, UserInfo>)
