/*
 * Describes one image with its id, url, owner uid, status and creation time. It can be passed
 * between Android components as a Parcelable and sorted by status, then by time.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import android.os.Parcel
import android.os.Parcelable

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class ImageInfo(): Parcelable, Comparable<ImageInfo> {
    var id : String? = null
    var url : String? = null
    var uid: Long? = null

    /**
     * Review status; -1 until set.
     */
    var status = -1
    var createTime: Long = 0

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing the order in
     * one place alone would misalign every later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        url = parcel.readString()
        // The uid goes through writeValue and readValue so that a null uid survives the round
        // trip.
        uid = parcel.readValue(Long::class.java.classLoader) as? Long
        status = parcel.readInt()
        createTime = parcel.readLong()
    }

    override fun toString(): String {
        return "ImageInfo(id=$id, url=$url, uid=$uid, status=$status, createTime=$createTime)"
    }

    /**
     * Puts higher status first. When status is equal, the newer createTime comes first: status 2
     * sorts before 1, and with equal status, createTime 200 sorts before 100.
     */
    override fun compareTo(other: ImageInfo): Int {
        return if (status == other.status){
            other.createTime.compareTo(createTime)
        } else {
            other.status - status
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeValue(uid)
        parcel.writeInt(status)
        parcel.writeLong(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel): ImageInfo {
            return ImageInfo(parcel)
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }
    }


}
