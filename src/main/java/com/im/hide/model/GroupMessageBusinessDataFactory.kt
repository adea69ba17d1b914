/*
 * Builds GroupMessageBusinessData for a message sender, either from a group member record or from
 * a plain user profile. Both paths copy the identity fields and take the title and medals from
 * privilege info. Only the member path adds a guard name and a maker grade.
 */
package com.im.hide.model

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.syroren.im.model.chat.group.GroupMemberInfo
import com.im.hide.group.util.GroupMemberInfoUtils

object GroupMessageBusinessDataFactory {

    /**
     * Role falls back to 100 when the member has none; privilege info is read once and reused for
     * the title, medals and maker grade.
     */
    @JvmStatic
    fun fromMemberInfo(
        uid:Long,
        memberInfo: GroupMemberInfo
    ): GroupMessageBusinessData {
        val privilegeInfo =
            GroupMemberInfoUtils.getPrivilegeInfo(memberInfo)
        // Medals are kept only when their senderUid is 0 or the given uid; e.g. uid 42 with medal
        // senders 0, 42, 7 keeps the first two. A null medal list stays null.
        val uids = listOf(0L,uid)
        return GroupMessageBusinessData(
            senderUid = memberInfo.user.id,
            senderNickName = GroupMemberInfoUtils.getMemberNickName(memberInfo),
            senderAvatar = GroupMemberInfoUtils.getMemberAvatar(memberInfo),
            senderSex = GroupMemberInfoUtils.getMemberSex(memberInfo),
            senderRole = memberInfo.memberProperty.role ?: 100,
            userType = GroupMemberInfoUtils.getMemberUserType(memberInfo),
            guardUserNickName = GroupMemberInfoUtils.getMemberShouhuNickName(memberInfo),
            titleUrl = PrivilegeUtils.getUserTitleIfAny(
                privilegeInfo
            ),
            medalList = PrivilegeUtils.getMedalsListIfAny(
                privilegeInfo
            )?.filter { (it.senderUid in uids) },
            makerGrade = PrivilegeUtils.getMakerGradeWholeUrl(
                makerGradeMedal = PrivilegeUtils.getMakerGradeMedalIfAny(
                    privilegeInfo
                )
            )
        )
    }

    /**
     * Role is fixed at 100 and the guard name is left empty, so no guard shows; makerGrade is not
     * passed, so it takes the constructor's default.
     */
    @JvmStatic
    fun fromUserInfo(
        uid:Long,
        userInfo: UserInfo
    ): GroupMessageBusinessData {
        val uids = listOf(0L,uid)
        return GroupMessageBusinessData(
            senderUid = userInfo.uid,
            senderNickName = userInfo.nickName,
            senderAvatar = userInfo.avatar,
            senderSex = userInfo.sex,
            senderRole = 100,
            userType = userInfo.userType,
            guardUserNickName = "",
            titleUrl = PrivilegeUtils.getUserTitleIfAny(
                userInfo.privilege
            ),
            medalList = PrivilegeUtils.getMedalsListIfAny(
                userInfo.privilege
            )?.filter { (it.senderUid in uids) }
        )
    }

}
