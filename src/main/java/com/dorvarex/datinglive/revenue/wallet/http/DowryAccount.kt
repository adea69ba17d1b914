/*
 * Carries one account entry of the dowry list (uid, sendUid, appid and amount) and makes it a
 * Parcelable so it can travel in Android bundles.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import android.os.Parcel
import android.os.Parcelable
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class DowryAccount(

    val uid: Long,
    val sendUid: Long,
    val appid: Int,
    val amount: Long

) : Parcelable {
    /**
     * Reads long, long, int, long in exactly the order and types that writeToParcel writes; a
     * mismatch would misalign every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeLong(sendUid)
        parcel.writeInt(appid)
        parcel.writeLong(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DowryAccount> {
        override fun createFromParcel(parcel: Parcel) = DowryAccount(parcel)
        override fun newArray(size: Int) = arrayOfNulls<DowryAccount>(size)
    }


}
