package com.dorvarex.datinglive.revenue.wallet.data

import android.os.Parcel
import android.os.Parcelable

import tv.athena.annotation.ProguardKeepClass

/**
 * 爱豆数明细详情页入参
 * @param id 爱豆记录id
 * @param amount 爱豆数量
 * @param selfAvatar 自己的头像
 * @param selfSex 自己的性别
 * @param partnerAvatar 伴侣的头像
 * @param partnerSex 伴侣的性别
 */
@ProguardKeepClass
data class LoveAccountBundle(
    val id: Long,
    val amount: Long,
    val selfAvatar: String,
    val selfSex: Int,
    val partnerAvatar: String,
    val partnerSex: Int
) : Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value. readString may return null, so an empty string stands in for the
     * non-null String fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt()
    )

    /**
     * Write order must match the Parcel constructor: id, amount, selfAvatar, selfSex,
     * partnerAvatar, partnerSex.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(amount)
        parcel.writeString(selfAvatar)
        parcel.writeInt(selfSex)
        parcel.writeString(partnerAvatar)
        parcel.writeInt(partnerSex)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when rebuilding this bundle from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LoveAccountBundle> {
        override fun createFromParcel(parcel: Parcel): LoveAccountBundle {
            return LoveAccountBundle(parcel)
        }

        override fun newArray(size: Int): Array<LoveAccountBundle?> {
            return arrayOfNulls(size)
        }
    }
}
