/*
 * Parcelable bundle of options for entering a live room, keyed by sid, with every other field
 * mutable and set after construction. writeToParcel and the Parcel constructor must write and read
 * the same fields in the same order. Booleans are stored as single bytes, and the byte array is
 * written with its length first so that a null receivedMessage comes back as null.
 */
package com.dorvarex.datinglive.liveroom

import android.os.Parcel
import android.os.Parcelable

/**
 * Only sid is in the primary constructor, so the data-class equals, hashCode, toString and copy
 * use sid alone, and copy resets every other field to its default.
 */
data class LiveRoomBuilder(val sid: Long) : Parcelable {

    var isOwnerRoleType: Boolean = false   //是否是房主
    var roomToken: String = ""
    var mRoomType : Int = 0
    var forceOnMic : Boolean = false //是否上麦
    var receivedMessage : ByteArray? = null  //用户上麦邀请消息，用来判断上麦邀请是否有效
    var autoRequestMic: Boolean = false
    var position = -1
    var isOfficialRoomOwner = false //官方房主
    var useOnMicTicket = false //是否使用上麦券

    var isNewUser = false   //是否新用户
    var startFrom: Int = 0  // 从哪儿进入直播间
    var inviteId: Long = 0
    var startLiveRoomFrom : @StartSourceType String = "Unknown"
    /**
     * Reads sid first through the primary constructor, then the other fields in writeToParcel's
     * order. The !! on each string throws if a null string is read.
     */
    constructor(parcel: Parcel) : this(parcel.readLong()) {
        isOwnerRoleType = parcel.readByte() != 0.toByte()
        roomToken = parcel.readString()!!
        mRoomType = parcel.readInt()
        forceOnMic = parcel.readByte() != 0.toByte()
        receivedMessage = parcel.createByteArray()
        autoRequestMic = parcel.readByte() != 0.toByte()
        position = parcel.readInt()
        isOfficialRoomOwner = parcel.readByte() != 0.toByte()
        useOnMicTicket = parcel.readByte() != 0.toByte()
        isNewUser = parcel.readByte() != 0.toByte()
        startFrom = parcel.readInt()
        inviteId = parcel.readLong()
        startLiveRoomFrom = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(sid)
        // A boolean is written as 1 for true and 0 for false. On reading, any nonzero byte counts
        // as true.
        parcel.writeByte(if (isOwnerRoleType) 1 else 0)
        parcel.writeString(roomToken)
        parcel.writeInt(mRoomType)
        parcel.writeByte(if (forceOnMic) 1 else 0)
        parcel.writeByteArray(receivedMessage)
        parcel.writeByte(if (autoRequestMic) 1 else 0)
        parcel.writeInt(position)
        parcel.writeByte(if (isOfficialRoomOwner) 1 else 0)
        parcel.writeByte(if (useOnMicTicket) 1 else 0)
        parcel.writeByte(if (isNewUser) 1 else 0)
        parcel.writeInt(startFrom)
        parcel.writeLong(inviteId)
        parcel.writeString(startLiveRoomFrom)
    }

    companion object CREATOR : Parcelable.Creator<LiveRoomBuilder> {
        override fun createFromParcel(parcel: Parcel): LiveRoomBuilder {
            return LiveRoomBuilder(parcel)
        }

        override fun newArray(size: Int): Array<LiveRoomBuilder?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
