/*
 * Describes one download: source URL, target path and file name, and whether to resume a partial
 * transfer. It is Parcelable; writeToParcel writes the four fields in a fixed order that the
 * Parcel constructor reads back in the same order.
 */
package tv.athena.filetransfer.api

import android.os.Parcel
import android.os.Parcelable

/**
 * [isContinuing] 是否为断点续传
 */
data class DownloadInfo(
        var url: String,
        var filePath: String,
        var fileName: String,
        var isContinuing: Boolean? = false
) : Parcelable {

    /**
     * isContinuing goes through writeValue and readValue so that null survives; the safe cast
     * turns anything else into null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(filePath)
        parcel.writeString(fileName)
        parcel.writeValue(isContinuing)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownloadInfo> {
        override fun createFromParcel(parcel: Parcel): DownloadInfo {
            return DownloadInfo(parcel)
        }

        override fun newArray(size: Int): Array<DownloadInfo?> {
            return arrayOfNulls(size)
        }
    }
}
