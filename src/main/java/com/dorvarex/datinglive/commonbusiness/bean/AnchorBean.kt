package com.dorvarex.datinglive.commonbusiness.bean

import android.os.Parcelable

import android.os.Parcel

import kotlinx.android.parcel.Parcelize

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class AnchorBean() : UserInfo() {

    var order: Long = 0
    var sid: Long? = null
    var state: Int = 0
    var like: Boolean? = false

    /**
     * Equality is by uid alone and accepts any UserInfo, so an anchor equals a plain UserInfo with
     * the same uid.
     */
    override fun equals(other: Any?): Boolean {
        val info = other as? UserInfo ?: return false
        return this.uid == info.uid
    }

    /**
     * Hashes uid only, matching equals.
     */
    override fun hashCode(): Int {
        return this.uid.hashCode()
    }
    override fun describeContents(): Int = 0

    /** As @Parcelize does, only primary-constructor properties are written, and there are none. */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnchorBean> {
            override fun createFromParcel(source: Parcel) = AnchorBean()
            override fun newArray(size: Int) = arrayOfNulls<AnchorBean>(size)
        }
    }

}
