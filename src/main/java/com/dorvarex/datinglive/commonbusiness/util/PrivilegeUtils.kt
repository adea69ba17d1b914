/*
 * Looks up a user's privileges by category in Privilege.allPrivileges. For head and enter-room
 * effects it falls back to the separate headEffectTypeUrl and enterRoomEffectUrl fields. Each
 * getter takes either a Privilege or a UserInfo whose privilege is used, and gives null or an
 * empty result when that is null.
 */
package com.dorvarex.datinglive.commonbusiness.util

import com.dorvarex.datinglive.commonbusiness.bean.Medal
import com.dorvarex.datinglive.commonbusiness.bean.Privilege
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserPrivilege
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads a user's privileges: each lives in Privilege.allPrivileges under its category, and the
 * older single fields (head effect, enter-room effect) are read when no entry says otherwise.
 */
object PrivilegeUtils {

    /** Category of the matchmaker grade badge. */
    const val CATEGORY_MAKER_GRADE = "MakerGrade"

    /**
     * A null privilege or a null allPrivileges gives an empty list, so the getters below need no
     * null checks of their own.
     */
    private fun Privilege?.ofCategory(category: String): List<UserPrivilege> =
        this?.allPrivileges?.filter { it.category == category } ?: emptyList()

    /**
     * The first head-effect entry's url wins. With no entry, or with one whose url is null,
     * headEffectTypeUrl is used.
     */
    @JvmStatic
    fun getHeadEffectUrlIfAny(privilege: Privilege?): String? =
        privilege.ofCategory(UserPrivilege.CATEGORY_HEADEFFECT).firstOrNull()?.url ?: privilege?.headEffectTypeUrl

    @JvmStatic
    fun getHeadEffectUrlIfAny(userInfo: UserInfo?): String? = getHeadEffectUrlIfAny(userInfo?.privilege)

    /**
     * Medals keep the list's order, a missing endDate becomes 0 and a missing url becomes an empty
     * string. The result is null when allPrivileges is null, and an empty list when the list
     * merely holds no medals.
     */
    @JvmStatic
    fun getMedalsListIfAny(privilege: Privilege?): List<Medal>? =
        privilege.ofCategory(UserPrivilege.CATEGORY_MEDAL).map { Medal(it.senderUid, it.name, it.tip, it.endDate ?: 0L, it.url ?: "") }
            .takeIf { privilege?.allPrivileges != null }

    @JvmStatic
    fun getMedalsListIfAny(userInfo: UserInfo?): List<Medal>? = getMedalsListIfAny(userInfo?.privilege)

    /** Only the medals the given user sent. */
    @JvmStatic
    fun getMedalsListIfAnyFilterBySenderUid(privilege: Privilege?, senderUid: Long): List<Medal>? =
        getMedalsListIfAny(privilege)?.filter { it.senderUid == senderUid }

    @JvmStatic
    fun getUserTitleIfAny(privilege: Privilege?): String? = privilege.ofCategory(UserPrivilege.CATEGORY_TITLE).firstOrNull()?.url

    @JvmStatic
    fun getMakerGradeMedalIfAny(privilege: Privilege?): UserPrivilege? = privilege.ofCategory(CATEGORY_MAKER_GRADE).firstOrNull()

    @JvmStatic
    fun getMakerGradeMedalIfAny(userInfo: UserInfo?): UserPrivilege? = getMakerGradeMedalIfAny(userInfo?.privilege)

    @JvmStatic
    fun getMakerGradeWholeUrl(makerGradeMedal: UserPrivilege?): String? = makerGradeMedal?.url

    /**
     * Falls back the same way as the head effect: the first entry's url, or else
     * enterRoomEffectUrl.
     */
    @JvmStatic
    fun getEnterRoomEffect(privilege: Privilege?): String? =
        privilege.ofCategory(UserPrivilege.CATEGORY_ENTER_ROOM_EFFECT).firstOrNull()?.url ?: privilege?.enterRoomEffectUrl

    @JvmStatic
    fun getChatBubbleIfAny(privilege: Privilege?): String? = privilege.ofCategory(UserPrivilege.CATEGORY_CHAT_BUBBLE).firstOrNull()?.url

    /** The chat bubble's colours, kept as JSON in the bubble's expand field. */
    @JvmStatic
    fun getChatBubbleTextColorIfAny(privilege: Privilege?): JSONObject? {
        val expand = privilege.ofCategory(UserPrivilege.CATEGORY_CHAT_BUBBLE).firstOrNull()?.expand
        // A bubble without expand text, or whose text is not a JSON object, has no colours and
        // gives null.
        if (expand.isNullOrEmpty()) {
            return null
        }
        return try {
            JSONObject(expand)
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * optString gives an empty string for a missing key, which becomes null here, as a null colors
     * object does.
     */
    @JvmStatic
    fun getNameColor(colors: JSONObject?): String? = colors?.optString("nameColor")?.takeIf { it.isNotEmpty() }

    @JvmStatic
    fun getTextColor(colors: JSONObject?): String? = colors?.optString("textColor")?.takeIf { it.isNotEmpty() }
}
