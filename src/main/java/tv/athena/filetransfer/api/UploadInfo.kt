/*
 * Carries an upload request (target url, multipart parts, optional params and headers) as a
 * Parcelable so it can travel inside a Bundle; writeToParcel and the parcel constructor must
 * handle the fields in the same order.
 */
package tv.athena.filetransfer.api

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class UploadInfo(
    var url: String,
    var multipart: ArrayList<Multipart>,
    var params: HashMap<String, String>? = null,
    var header: HashMap<String, String>? = null
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel wrote them: url, multipart list, params, then
     * header; readString()!! throws if the url came back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        readMultipart(parcel),
        readMap(parcel),
        readMap(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeList(multipart)
        parcel.writeMap(params)
        parcel.writeMap(header)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadInfo> {
        override fun createFromParcel(parcel: Parcel): UploadInfo {
            return UploadInfo(parcel)
        }

        override fun newArray(size: Int): Array<UploadInfo?> {
            return arrayOfNulls(size)
        }

        private fun readMultipart(parcel: Parcel): ArrayList<Multipart> {
            val multipart = ArrayList<Multipart>()
            parcel.readList(multipart, Multipart::class.java.classLoader)
            return multipart
        }

        private fun readMap(parcel: Parcel): HashMap<String, String>? {
            // A map written as null reads back as null, and the as? cast also gives null if the
            // value is not a HashMap.
            return parcel.readHashMap(HashMap::class.java.classLoader) as? HashMap<String, String>
        }
    }

}
