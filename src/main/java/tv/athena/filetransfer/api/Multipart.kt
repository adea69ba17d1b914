/*
 * One part of a multipart upload: a file path plus optional file name, content type and part name.
 * It is Parcelable, so it can travel in an Intent or Bundle.
 */
package tv.athena.filetransfer.api

import android.os.Parcel
import android.os.Parcelable

data class Multipart(
        val mFile: String,
        var mFileName: String? = null,
        var mContentType: String? = null,
        var mName: String? = null
) : Parcelable {

    /**
     * Reads the four strings in the order writeToParcel writes them; reordering one side without
     * the other would mix up the fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mFile)
        parcel.writeString(mFileName)
        parcel.writeString(mContentType)
        parcel.writeString(mName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Multipart> {
        override fun createFromParcel(parcel: Parcel): Multipart {
            return Multipart(parcel)
        }

        override fun newArray(size: Int): Array<Multipart?> {
            return arrayOfNulls(size)
        }
    }
}
