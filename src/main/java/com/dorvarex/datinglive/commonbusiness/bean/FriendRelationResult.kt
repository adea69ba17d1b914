/*
 * Holds one Int relation value for each Long key, as a map.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class FriendRelationResult(val relations: Map<Long, Int>)
