package com.dorvarex.datinglive.home

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.yy.hiidostatis.defs.obj.Property

/**
 * The home screens' statistic events that their files report through [HiidoEventReporter]; each is
 * sent under its own name with its values as properties.
 */
private fun HiidoEventReporter.send(eventId: String, vararg values: Any?) {
    val property = Property()
    // Values become key1, key2, … in order; null is sent as the string "null".
    // reportRoomItemClick(2, 100) sends key1 "2", key2 "100".
    values.forEachIndexed { i, v -> property.putString("key${i + 1}", v.toString()) }
    sendEventC(eventId, property)
}

fun HiidoEventReporter.reportRoomItemClick(roomType: Int, sid: Long) = send("reportRoomItemClick", roomType, sid)
fun HiidoEventReporter.reportBannerShow(bannerId: Any?, location: Any?) = send("reportBannerShow", bannerId, location)
fun HiidoEventReporter.reportBannerClick(bannerId: Any?, position: Int) = send("reportBannerClick", bannerId, position)
fun HiidoEventReporter.reportFloatBarAction(action: Int, roomType: Int, sid: Long) = send("reportFloatBarAction", action, roomType, sid)
