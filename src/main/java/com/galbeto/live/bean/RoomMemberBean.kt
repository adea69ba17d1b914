/*
 * Builds a flat room-member record from a platform user-info message. It combines the message's
 * base fields with values parsed from its two JSON extension strings.
 */
package com.galbeto.live.bean

import com.dorvarex.webview.url.JsonHelper
import com.yy.liveplatform.proto.nano.LpfUser

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class RoomMemberBean(
    val avatar_url: String,
    val nickName: String,
    val uid: Long,
    val province: String,
    val age: Int,
    val height: Int,
    val contribution: Int,

    val gender: Int
){
    companion object{
        /**
         * Any exception while parsing either extension discards both results, so a valid lpfExtend
         * is lost when extend fails. The fallback keeps the base fields and sets an empty
         * province, zero age and height, and contribution 1.
         */
        fun fromUserInfo(info: LpfUser.UserInfo):RoomMemberBean{
            try {
                val userInfoExtend = JsonHelper.fromJson<UserInfoExtend>(
                    info.extend,
                    UserInfoExtend::class.java
                )
                val lpfExtend =  JsonHelper.fromJson<LpfExtend>(
                    info.lpfExtend,
                    LpfExtend::class.java
                )
                // Contribution takes sortScore from lpfExtend; province, age and height come from
                // extend.
                return RoomMemberBean(
                    info.avatarUrl,info.nickName,info.uid,userInfoExtend.province,userInfoExtend.age,
                    userInfoExtend.height,lpfExtend.sortScore,info.gender
                )
            }catch (e: Exception){
                // extend data could not be parsed: keep only the basic user fields
                return RoomMemberBean(
                    info.avatarUrl,info.nickName,info.uid,"",0,
                    0,1,info.gender
                )
            }
        }
    }
}
