package com.dorvarex.datinglive.home.dating

import android.app.Activity
import android.app.AlertDialog
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import tv.athena.core.axis.AxisCenter

/**
 * Offers a match maker to start a live room: an open room or an exclusive one.
 */
object QualificationDialog {

    @JvmStatic
    fun create(activity: Activity): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(R.string.dating_start_live)
        .setPositiveButton(R.string.dating_start_video_room_title) { _, _ ->
            AxisCenter.getService(ILiveRoomService::class.java)?.startLive(activity, false)
        }
        .setNeutralButton(R.string.dating_start_exclusive_room_title) { _, _ ->
            AxisCenter.getService(ILiveRoomService::class.java)?.startLive(activity, true)
        }
        .create()
}
