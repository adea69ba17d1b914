package com.im.hide.group.util

import com.syroren.im.model.chat.group.GroupInfo
import com.syroren.im.model.chat.group.GroupMemberInfo

/** One line per group or member, for the logs. */
object GroupDebugFormatter {

    /**
     * A null list prints as null, an empty one as []; each element prints through its toString.
     */
    @JvmStatic
    fun formatGroupInfoList(list: List<GroupInfo>?): String = list?.joinToString(prefix = "[", postfix = "]") ?: "null"

    @JvmStatic
    fun formatGroupMemberList(list: List<GroupMemberInfo>?): String = list?.joinToString(prefix = "[", postfix = "]") ?: "null"
}
