/*
 * Holds the name, cid, phone and alipayAccount strings of a wallet response and lets Android pass
 * them between components as a Parcelable.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import android.os.Parcel
import android.os.Parcelable
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class BindCidRespBean(
    val name: String,
    val cid: String,
    val phone: String,
    val alipayAccount: String
) : Parcelable {
    /**
     * Reads the four strings back in the same order that writeToParcel writes them; changing
     * either order would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(cid)
        parcel.writeString(phone)
        parcel.writeString(alipayAccount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BindCidRespBean> {
        override fun createFromParcel(parcel: Parcel) = BindCidRespBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BindCidRespBean>(size)
    }
}
