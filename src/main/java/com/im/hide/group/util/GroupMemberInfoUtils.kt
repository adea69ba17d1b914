/*
 * Reads a group member's profile fields from its custom member properties by key, parsing numbers
 * from their text and falling back to a default when a key is absent or the text is not a number.
 */
package com.im.hide.group.util

import com.dorvarex.datinglive.commonbusiness.bean.Privilege
import com.syroren.im.model.chat.group.GroupMemberInfo
import tv.athena.util.ResponseConverter

/** Reads a group member's profile from the custom member properties the group keeps for it. */
object GroupMemberInfoUtils {

    private fun property(info: GroupMemberInfo, key: String): String? = info.memberProperty.getCustomProperty(key)

    @JvmStatic
    fun getMemberNickName(info: GroupMemberInfo): String = property(info, "nickName") ?: ""

    @JvmStatic
    fun getMemberAvatar(info: GroupMemberInfo): String = property(info, "avatar") ?: ""

    /**
     * For example a missing or non-numeric sex gives -1, while age and height give 0.
     */
    @JvmStatic
    fun getMemberSex(info: GroupMemberInfo): Int = property(info, "sex")?.toIntOrNull() ?: -1

    @JvmStatic
    fun getMemberAge(info: GroupMemberInfo): Int = property(info, "age")?.toIntOrNull() ?: 0

    @JvmStatic
    fun getMemberHeight(info: GroupMemberInfo): Int = property(info, "height")?.toIntOrNull() ?: 0

    @JvmStatic
    fun getMemberNickProvince(info: GroupMemberInfo): String = property(info, "province") ?: ""

    /**
     * A missing user type reads as 1, the value UserRole counts as not an anchor for the signed-in
     * user.
     */
    @JvmStatic
    fun getMemberUserType(info: GroupMemberInfo): Int = property(info, "userType")?.toIntOrNull() ?: 1

    @JvmStatic
    fun getMemberShouhuNickName(info: GroupMemberInfo): String = property(info, "shouhuNickname") ?: ""

    /** The member's privileges (titles, medals), kept as JSON. */
    @JvmStatic
    fun getPrivilegeInfo(info: GroupMemberInfo): Privilege? =
        property(info, "privilege")?.let { ResponseConverter.fromJson(it, Privilege::class.java) }
}
