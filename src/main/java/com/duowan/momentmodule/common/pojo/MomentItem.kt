/*
 * Adapts one SpfAsyncdynamic.Element2 protobuf message to MomentSource. Each getter reads its
 * field straight from the wrapped message and falls back to zero, null or UNKNOWN when a nested
 * part is missing. Only age and city are copied out, parsed once from a JSON string in the body
 * when the item is built. likeNum and isLiked write back into the message, so later parcelling
 * carries those edits. Parcelling writes age, city and the serialized message, and the Parcel
 * constructor reads them back in that same order.
 */
package com.duowan.momentmodule.common.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.nano.MessageNano
import com.yy.spf.proto.nano.SpfAsyncdynamic
import org.json.JSONObject

class MomentItem:MomentSource {


    /**
     * Every getter reads this message on each call, so changes made to it through the setters show
     * up at once.
     */
    private val dynamicShowInfo: SpfAsyncdynamic.Element2

    override var age: Int = 0
        private set
    override var city: String? = null
        private set

    constructor(dynamicShowInfo: SpfAsyncdynamic.Element2) {
        this.dynamicShowInfo = dynamicShowInfo
        // The body's path holds a JSON object: with {"city":"A","age":20} city becomes A and age
        // 20, while with {} optString and optInt give an empty city and age 0.
        val ext = dynamicShowInfo.body?.path
        if (ext != null) {
            try {
                val extObj = JSONObject(ext)
                city = extObj.optString("city")
                age = extObj.optInt("age")
            }catch (e:Exception){
                // Malformed JSON leaves no city and age 0 instead of failing construction.
                e.printStackTrace()
                city = null
                age  = 0
            }
        }else{
            city = null
            age  = 0
        }
    }

    override fun getUserIcon(): String? {
        return dynamicShowInfo.body?.value
    }

    override fun getNickname(): String? {
        return dynamicShowInfo.body?.name
    }

    override fun getPostTime(): Long {
        return dynamicShowInfo.head?.created?:0L
    }

    override fun getCommentNum(): Long {
        return dynamicShowInfo.extra?.total?:0L
    }

    /**
     * Setting does nothing when extra is absent, and the getter then keeps returning 0.
     */
    override var likeNum: Long
        get () {
            return dynamicShowInfo.extra?.done?:0L
        }
        set(value) {
            dynamicShowInfo.extra?.done = value
        }

    override fun getGender(): EGender {
        // Flag 1 is male and 2 is female; any other value or a missing body gives UNKNOWN.
        when(dynamicShowInfo.body?.flags){
            1-> return EGender.MALE
            2-> return EGender.FEMALE
        }
        return EGender.UNKNOWN
    }

    override fun getImageList(): List<String>? {
        return dynamicShowInfo.head?.warnings?.asList()
    }

    override fun getVideoCover(): String? {
        return dynamicShowInfo.head?.header?.email
    }

    override fun getContent(): String? {
        return dynamicShowInfo.head?.endpoint
    }

    /**
     * Any nonzero kind counts as liked; the setter only ever writes 1 or 0.
     */
    override var isLiked: Boolean
        get() = dynamicShowInfo.kind != 0
        set(value) { dynamicShowInfo.kind = if (value) 1 else 0 }

    override fun getItemType(): Int {
        // A missing head gives UNKNOWN (0); otherwise mode is returned unchanged.
        return dynamicShowInfo.head?.mode?:UNKNOWN
    }

    override fun getVideoWidth(): Int {
        return  dynamicShowInfo.head?.header?.month?:0
    }

    override fun getVideoHeight(): Int {
        return   dynamicShowInfo.head?.header?.day?:0
    }

    override fun getTopicList(): List<SpfAsyncdynamic.Detail>? {
        return dynamicShowInfo.head?.details?.asList()
    }

    override fun getAudioUrl(): String? {
        return dynamicShowInfo.head?.status?.text
    }

    override fun getAudioDuration(): Int {
        return dynamicShowInfo.head?.status?.type?:0
    }

    override fun getMomentId(): Long {
        return dynamicShowInfo.head?.requestId?:0L
    }

    override fun getUid(): Long {
        return dynamicShowInfo.body?.id?:0L
    }

    override fun getVideoUrl(): String? {
        return dynamicShowInfo.head?.header?.name
    }

    /**
     * A null parcel gets nothing written; the length goes before the bytes so the reader can size
     * its buffer.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(age)
        dest?.writeString(city)
        val data = MessageNano.toByteArray(dynamicShowInfo)
        val len = data.size
        dest?.writeInt(len)
        dest?.writeByteArray(data)
    }

    constructor(parcel: Parcel) {
        age = parcel.readInt()
        city = parcel.readString()
        // Values must be read in exactly the order writeToParcel wrote them: age, city, length,
        // then bytes.
        var len = parcel.readInt()
        val data = ByteArray(len)
        parcel.readByteArray(data)
        // parseFrom throws if the bytes are not a valid Element2 message.
        dynamicShowInfo = SpfAsyncdynamic.Element2.parseFrom(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the Parcelable creator; it also holds the item-type
     * codes.
     */
    companion object CREATOR : Parcelable.Creator<MomentItem> {

        const val UNKNOWN = 0
        const val TEXT = 1
        const val IMAGE = 2
        const val AUDIO = 3
        const val VIDEO = 4


        override fun createFromParcel(parcel: Parcel): MomentItem {
            return MomentItem(parcel)
        }

        override fun newArray(size: Int): Array<MomentItem?> {
            return arrayOfNulls(size)
        }
    }
}
