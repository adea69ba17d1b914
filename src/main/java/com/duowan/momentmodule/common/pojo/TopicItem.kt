/*
 * Wraps one SpfAsyncdynamic.Detail message as a TopicSource, reading id, cover and title straight
 * from it. An item can be built from a Detail, from an Item's detail, or from a Parcel. Parcelling
 * stores the message as a length followed by its serialized bytes, which the Parcel constructor
 * reads back in that order.
 */
package com.duowan.momentmodule.common.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.protobuf.nano.MessageNano
import com.yy.spf.proto.nano.SpfAsyncdynamic

class TopicItem : TopicSource {


    val topicBaseInfo: SpfAsyncdynamic.Detail

    override fun getTopicId(): Long? {
        return  topicBaseInfo.value
    }

    override fun getCover(): String? {
        return topicBaseInfo.description
    }

    override fun getTitle(): String? {
        return  topicBaseInfo.name
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null parcel gets nothing written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        val data = MessageNano.toByteArray(topicBaseInfo)
        dest?.writeInt(data.size)
        dest?.writeByteArray(data)
    }

    constructor(parcel: Parcel) {
        val len = parcel.readInt()
        val data = ByteArray(len)
        parcel.readByteArray(data)
        topicBaseInfo = SpfAsyncdynamic.Detail.parseFrom(data)
    }

    constructor(topicBaseInfo: SpfAsyncdynamic.Detail) {
        this.topicBaseInfo = topicBaseInfo
    }

    /**
     * Only the Item's detail is kept; the rest of the Item is not stored.
     */
    constructor(showTopicInfo: SpfAsyncdynamic.Item) {
        this.topicBaseInfo = showTopicInfo.detail
    }



    companion object CREATOR : Parcelable.Creator<TopicItem> {
        override fun createFromParcel(parcel: Parcel): TopicItem {
            return TopicItem(parcel)
        }

        override fun newArray(size: Int): Array<TopicItem?> {
            return arrayOfNulls(size)
        }
    }
}
