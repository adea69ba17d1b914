/*
 * Adds report functions to HiidoEventReporter for live-room events; each hands its arguments to
 * one private sender, which turns them into a Hiido property and passes it to the Hiido service
 * found through AxisCenter.
 */
package com.galbeto.live.utils

import com.galbeto.live.utils.*
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.hiido.api.IHiido
import com.yy.hiidostatis.defs.obj.Property
import tv.athena.core.axis.AxisCenter

/**
 * The live room's statistic events that its files report through [HiidoEventReporter]; each is
 * sent through the Hiido service like the reporter's own events, with its values as properties.
 */
private fun send(vararg values: Any?) {
    val property = Property()
    // Keys are positional: the first value is stored as v0, the next as v1, so reordering a
    // function's parameters changes which key each value lands in; a null value is stored as the
    // text "null".
    values.forEachIndexed { i, v -> property.putString("v$i", v.toString()) }
    // If getService returns null, the event is dropped without error.
    AxisCenter.getService(IHiido::class.java)?.sendEvent("", "", property)
}

/**
 * For example reportApplyClick(2, 1001) sends v0 = "2" and v1 = "1001".
 */
fun HiidoEventReporter.reportApplyClick(roomType: Int, sid: Long) = send(roomType, sid)
/**
 * Functions with no arguments send an empty property.
 */
fun HiidoEventReporter.reportApplyMic() = send()
fun HiidoEventReporter.reportAssignRoomEntry(result: Int) = send(result)
fun HiidoEventReporter.reportAutoApply(roomType: Int, sid: Long) = send(roomType, sid)
fun HiidoEventReporter.reportBannerClick(activityId: Any?, ownerUid: Any?, roomType: Int, sid: Long) = send(activityId, ownerUid, roomType, sid)
fun HiidoEventReporter.reportBannerDrag(roomType: Int, sid: Long) = send(roomType, sid)
fun HiidoEventReporter.reportBannerExposure(activityId: Any?, roomType: Int, sid: Long) = send(activityId, roomType, sid)
fun HiidoEventReporter.reportCancelApply() = send()
fun HiidoEventReporter.reportExitConfirmClick(action: Int, roomType: Int, sid: Long) = send(action, roomType, sid)
fun HiidoEventReporter.reportExitConfirmShow(roomType: Int, sid: Long) = send(roomType, sid)
fun HiidoEventReporter.reportInQueueShow(role: Int, sid: Long) = send(role, sid)
fun HiidoEventReporter.reportInviteEnterRoom(roomType: Int, sid: Long, type: Int) = send(roomType, sid, type)
fun HiidoEventReporter.reportLiveRoomEntry(bizType: Int, sid: Long, type: Int) = send(bizType, sid, type)
fun HiidoEventReporter.reportOnMicResult(roomType: Int, sid: Long, result: Int) = send(roomType, sid, result)
fun HiidoEventReporter.reportSendRose(type: Int, sid: Long, uid: Long) = send(type, sid, uid)
fun HiidoEventReporter.reportShareEntry(result: Int) = send(result)
fun HiidoEventReporter.reportShowMemberList() = send()
fun HiidoEventReporter.reportStartLive(liveType: Int, sid: Long) = send(liveType, sid)
fun HiidoEventReporter.reportStartLiveSuccess(liveType: Int, sid: Long) = send(liveType, sid)
