/*
 * Carries a user's detail view across Android component or process boundaries as a hand-written
 * Parcelable: base user info, profile codes, expected-relationship text, gift rank, attended
 * activities, album images and the relation to the current user. writeToParcel and
 * CREATOR.createFromParcel must use matching calls in the same order, or every later field is read
 * from the wrong bytes.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize
import tv.athena.annotation.ProguardKeepClass

/**
 * @description: 用户详情数据结构
 */
@ProguardKeepClass
class UserInfoViewVo : Parcelable {
    var uid: Long = 0
    var userInfo: UserInfo? = null
    // 基本信息
    var maritalStatus: Int = -1     // 婚姻状况
    var monthlyIncomeType: Int = -1  // 月收入
    var career1: Int = -1   // 工作
    var career1Desc: String? = null
    var housingSituation: Int = -1  // 房子
    // 期望关系
    var friendConditionDesc: String? = null
    // 个人标签
    @IgnoredOnParcel
    val tags: List<String>? = null
    // 富豪榜排行
    var sendGiftRank: List<SendGiftRank>? = null
    // 到场活动
    var giftRecvVos: List<GiftRecvVos>? = null
    // 用户相册
    var images: List<ImageInfo>? = null
    //1 陌生人 2 单向关注我,  3 单向我关注,  4 双向好友
    // 和当前用户的关系
    var friendRelation: Int = -1
    override fun describeContents(): Int = 0

    /** Writes every body property except tags, in the order createFromParcel reads them. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(uid)
        dest.writeValue(userInfo)
        dest.writeInt(maritalStatus)
        dest.writeInt(monthlyIncomeType)
        dest.writeInt(career1)
        dest.writeString(career1Desc)
        dest.writeInt(housingSituation)
        dest.writeString(friendConditionDesc)
        dest.writeValue(sendGiftRank)
        dest.writeValue(giftRecvVos)
        dest.writeValue(images)
        dest.writeInt(friendRelation)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfoViewVo> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel) = UserInfoViewVo().apply {
                // This loader is passed to every readValue so app classes such as UserInfo and the
                // list elements can be instantiated.
                val loader = UserInfoViewVo::class.java.classLoader
                uid = source.readLong()
                // as? turns a null or unexpected value into null instead of throwing.
                userInfo = source.readValue(loader) as? UserInfo
                maritalStatus = source.readInt()
                monthlyIncomeType = source.readInt()
                career1 = source.readInt()
                career1Desc = source.readString()
                housingSituation = source.readInt()
                friendConditionDesc = source.readString()
                // The cast checks only that the value is a List; element types go unchecked, hence
                // the suppression on this creator.
                sendGiftRank = source.readValue(loader) as? List<SendGiftRank>
                giftRecvVos = source.readValue(loader) as? List<GiftRecvVos>
                images = source.readValue(loader) as? List<ImageInfo>
                friendRelation = source.readInt()
            }
            override fun newArray(size: Int) = arrayOfNulls<UserInfoViewVo>(size)
        }
    }

}
