/*
 * Wraps nullable sender data and turns it into values for a group message row, with a fallback for
 * each field when the data or that field is null.
 */
package com.im.hide.model

import com.dorvarex.datinglive.framework.common.AppConfig2
import com.im.hide.R

class GroupMessageDisplayHelper(
    private val senderData: GroupMessageBusinessData?
) {

    fun getSenderUid() = senderData?.senderUid ?: 0L

    /**
     * With no sender data this picks the female icon, while getSexTagRes falls back to sex 1 and
     * shows the male tag.
     */
    fun getDefaultIconRes() =
        if (senderData != null && senderData.senderSex == 1) R.drawable.default_male_icon else R.drawable.default_female_icon

    fun getSexTagRes() =
         if(getSenderSex() == 1)  R.drawable.im_sex_tag_male else R.drawable.im_sex_tag_female

    fun getSenderAvatar() = senderData?.senderAvatar ?: ""

    fun getSenderSex() = senderData?.senderSex ?: 1

    /**
     * Role 0 counts as owner; missing data yields role 1, so the sender is not treated as owner.
     */
    fun isOwner() = getSenderRole() == 0

    fun getSenderRole() = senderData?.senderRole ?: 1
 
    fun hasGuard() =  senderData?.guardUserNickName?.isNotEmpty() == true

    fun getGuardText() = AppConfig2.getAppContext().getString(
        R.string.im_group_xxx_guard,
        senderData?.guardUserNickName ?: ""
    )

    fun getDisplayName(): String {
        // User types 2 and 3 get a fixed prefix before the nickname; other types and null data
        // show the bare nickname.
        return when (senderData?.userType ?: 1) {
            2 -> {
                "红娘 ${senderData?.senderNickName ?: ""}"
            }
            3 -> {
                "月老 ${senderData?.senderNickName ?: ""}"
            }
            else -> {
                senderData?.senderNickName ?: ""
            }
        }
    }

    fun getTitleUrl() = senderData?.titleUrl

    fun getMedalList() = senderData?.medalList

    fun getMakerGrade() = senderData?.makerGrade

}
