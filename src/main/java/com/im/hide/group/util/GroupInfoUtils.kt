/*
 * Lists the group property keys to fetch and reads two of them back from a GroupInfo, with
 * defaults for missing values.
 */
package com.im.hide.group.util

import com.syroren.im.model.chat.group.GroupInfo
import com.syroren.im.model.chat.group.GroupPropertyKeys

/** The group properties the IM screens show, and how they are read. */
object GroupInfoUtils {

    @JvmStatic
    fun buildPropertyKeys(): GroupPropertyKeys = GroupPropertyKeys()
        .addType()
        .addCreateTime()
        .addCreator()
        .addMemberCount()
        .addCustomerKey("nickname")
        .addCustomerKey("avatar")
        .addCustomerKey("province")
        .addCustomerKey("notice")

    /**
     * Reads a custom key that buildPropertyKeys asks for; a missing value gives an empty string.
     */
    @JvmStatic
    fun getNickname(info: GroupInfo): String = info.groupProperties.getCustomProperty("nickname") ?: ""

    @JvmStatic
    fun getGroupType(info: GroupInfo): Int = info.groupProperties.type ?: 0
}
