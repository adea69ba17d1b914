/*
 * Immutable group summary of id, name, owner uid and owner nickname, none of them nullable.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class GroupSimpleInfo(
        val groupId: Long,
        val groupOwnerUid: Long,
        val groupName: String,
        val groupOwnerNickName: String
)
