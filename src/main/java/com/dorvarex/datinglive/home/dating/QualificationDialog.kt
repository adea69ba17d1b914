/*
 * Builds a two-button dialog. Each button looks up ILiveRoomService through AxisCenter and calls
 * startLive for the given activity: false for the open room, true for the exclusive room. The
 * constructor is private, so create is the only way to get one.
 */
package com.dorvarex.datinglive.home.dating

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import tv.athena.core.axis.AxisCenter

/**
 * Offers a match maker to start a live room: an open room or an exclusive one.
 */
class QualificationDialog private constructor(activity: Activity) : AlertDialog(activity) {

    companion object {
        @JvmStatic
        fun create(activity: Activity) = QualificationDialog(activity)
    }

    init {
        setTitle(activity.getString(R.string.dating_start_live))
        // If ILiveRoomService is not registered, getService yields null and the tap only closes
        // the dialog.
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.dating_start_video_room_title)) { _, _ ->
            AxisCenter.getService(ILiveRoomService::class.java)?.startLive(activity, false)
        }
        setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.dating_start_exclusive_room_title)) { _, _ ->
            AxisCenter.getService(ILiveRoomService::class.java)?.startLive(activity, true)
        }
    }
}
