/*
 * Holds a live-room user's profile and converts it from a LiveInterconnectInfo or a UserInfo, and
 * back to UserInfo. The proto path reads province, city, age and height from the user's extend
 * JSON through the ExtendJsonReader functions, while the UserInfo paths copy fields directly.
 */
package com.dorvarex.datinglive.liveroom.bean

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import java.io.Serializable
import kotlin.jvm.JvmStatic
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class LiveRoomUserInfo(
    var uid: Long = 0,
    var nickName: String,
    var avatarUrl: String?,
    var sex: Int = 1,
    var province: String = "",
    var city: String = "",
    var age: Int = 0,
    var height: Int = 0
) : Serializable {
    companion object {
        @JvmStatic
        fun from(info: LpfLiveinterconnect.LiveInterconnectInfo): LiveRoomUserInfo {
            // A null user or null extend makes every later value null, and the constructor call
            // then falls back to 0, "" or sex 1.
            val ui = info.user
            val uid = ui?.uid
            val nickName = ui?.nickName
            val avatarUrl = ui?.avatarUrl
            val sex = ui?.gender
            val extend = ui?.extend
            val province = extend?.readProvince()
            val city = extend?.readCity()
            val age = extend?.readAge()
            val height = extend?.readHeight()

            return LiveRoomUserInfo(
                uid ?: 0,
                nickName ?: "",
                avatarUrl ?: "",
                sex ?: 1,
                province ?: "",
                city ?: "",
                age ?: 0,
                height ?: 0
            )
        }

        @JvmStatic
        fun from(info: UserInfo): LiveRoomUserInfo {
            // Height is left at its default 0, and a null province or city becomes "".
            return LiveRoomUserInfo(
                info.uid, info.nickName, info.avatar, info.sex, info.province ?: "", info.city ?: "", info.age)
        }

        @JvmStatic
        fun convertToUserInfo(info: LiveRoomUserInfo): UserInfo {
            val userInfo = UserInfo()
            userInfo.uid = info.uid
            userInfo.nickName = info.nickName
            // avatarUrl may be null here, so "" is stored instead.
            userInfo.avatar = info.avatarUrl ?: ""
            userInfo.sex = info.sex
            userInfo.province = info.province
            userInfo.city = info.city
            userInfo.age = info.age
            return userInfo
        }
    }
}
