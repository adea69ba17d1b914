/*
 * Adds order, sid, state and like fields on top of UserInfo and treats two users as equal when
 * their uid matches. It parcels the whole object as one Gson JSON string, which CREATOR parses
 * back into a new AnchorBean.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import android.os.Parcelable

import android.os.Parcel

import com.google.gson.Gson

import kotlinx.android.parcel.Parcelize

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class AnchorBean() : UserInfo() {

    var order: Long = 0
    var sid: Long? = null
    var state: Int = 0
    var like: Boolean? = false

    override fun equals(other: Any?): Boolean {
        // Any UserInfo can match, not only an AnchorBean, as long as the uid is equal; null and
        // other types give false.
        val info = other as? UserInfo ?: return false
        return this.uid == info.uid
    }

    override fun hashCode(): Int {
        // The hash uses uid alone, so it agrees with equals.
        return this.uid.hashCode()
    }
    override fun describeContents(): Int = 0

    /** Writes the anchor as the JSON the server sends, which createFromParcel reads back. */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnchorBean> {
            override fun createFromParcel(source: Parcel): AnchorBean = Gson().fromJson(source.readString(), AnchorBean::class.java)
            override fun newArray(size: Int) = arrayOfNulls<AnchorBean>(size)
        }
    }

}
