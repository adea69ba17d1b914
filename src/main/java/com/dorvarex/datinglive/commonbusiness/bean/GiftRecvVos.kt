/*
 * Pairs a prop id with a count and makes the pair Parcelable by writing both ints in a fixed
 * order. The secondary constructor, reached through the nested creator exposed as CREATOR, reads
 * them back in that same order.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import android.os.Parcel
import android.os.Parcelable

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class GiftRecvVos() : Parcelable {

    var propId: Int = 0
    var count: Int = 0


    /**
     * The reads must follow writeToParcel's order, propId then count; swapping either side would
     * exchange the two values.
     */
    constructor(parcel: Parcel) : this() {
        this.propId = parcel.readInt()
        this.count = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(propId)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    class GiftRecvVosCreator : Parcelable.Creator<GiftRecvVos> {
        override fun createFromParcel(parcel: Parcel): GiftRecvVos {
            return GiftRecvVos(parcel)
        }

        override fun newArray(size: Int): Array<GiftRecvVos?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = GiftRecvVosCreator()
    }

}
