/*
 * Carries the outcome of a recharge as a Parcelable, so it can travel inside an Intent or a
 * Bundle. Fields are written and read back in one fixed order.
 */
package com.dorvarex.datinglive.revenue.wallet.event

import android.os.Parcel
import android.os.Parcelable
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PayResultEventData(
    /**
     * 充值结果是否成功
     */
    val result: Boolean,
    /**
     * 充值的产品名字
     */
    val productName: String,
    /**
     * 币种（¥ 、￥ 、$ 、£ 、€）
     */
    val srcCurrencySymbol: String? = "",
    /**
     * 源币种金额
     */
    val srcAmount: Double,
    /**
     * 充值成功时间戳
     */
    val time: Long = 0L,
    /**
     * 订单号
     */
    val orderId: String = "11111"
): Parcelable {
    /**
     * Reads fields in exactly the order that writeToParcel writes them. productName and orderId
     * are force-unwrapped, so a null in either slot throws. The Boolean comes back as true for any
     * non-zero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as a single byte, 1 for true and 0 for false.
        parcel.writeByte(if (result) 1 else 0)
        parcel.writeString(productName)
        parcel.writeString(srcCurrencySymbol)
        parcel.writeDouble(srcAmount)
        parcel.writeLong(time)
        parcel.writeString(orderId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so that the Android framework can find it when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<PayResultEventData> {
        override fun createFromParcel(parcel: Parcel): PayResultEventData {
            return PayResultEventData(parcel)
        }

        override fun newArray(size: Int): Array<PayResultEventData?> {
            return arrayOfNulls(size)
        }
    }
}
