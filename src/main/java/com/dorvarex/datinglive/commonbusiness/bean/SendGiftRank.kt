/*
 * Holds a user and a gift count and serializes both through Android Parcels, reading fields back
 * in the order they are written.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import android.os.Parcel
import android.os.Parcelable
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class SendGiftRank() : Parcelable {

    var userInfo: UserInfo? = null
    var giftCount: Int = 0

    /**
     * Order must match writeToParcel: userInfo first, then giftCount; a null userInfo comes back
     * null.
     */
    constructor(parcel: Parcel) : this() {
        userInfo = parcel.readParcelable(UserInfo::class.java.classLoader)
        giftCount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(userInfo, flags)
        parcel.writeInt(giftCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SendGiftRank> {
        override fun createFromParcel(parcel: Parcel): SendGiftRank {
            return SendGiftRank(parcel)
        }

        override fun newArray(size: Int): Array<SendGiftRank?> {
            return arrayOfNulls(size)
        }
    }
}
