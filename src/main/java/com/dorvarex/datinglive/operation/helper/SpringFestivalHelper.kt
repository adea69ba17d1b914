/*
 * Works on the activity's content frame. showCastEvent finds, or adds, one TextView with a fixed
 * id at the top and fills it from the event; handleDismiss removes that same view by id. Because
 * the bar is looked up by id first, repeated events reuse one bar and only replace its text and
 * click action.
 */
package com.dorvarex.datinglive.operation.helper

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.operation.R
import com.dorvarex.datinglive.operation.event.SpringFestivalCastDataEvent
import com.dorvarex.datinglive.operation.utils.SpringBroadcastReportUtils
import com.dorvarex.datinglive.personal.IPersonalService
import tv.athena.core.axis.AxisCenter

/**
 * Shows the spring-festival broadcast as a bar at the top of the screen; a tap opens the room
 * (or the user) it names.
 */
object SpringFestivalHelper {

    fun showCastEvent(activity: BaseActivity, event: SpringFestivalCastDataEvent) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Created only when absent. The new view gets its id before it is added, so the next call
        // and handleDismiss can find it.
        val bar = content.findViewById(R.id.operation_spring_festival_cast) ?: TextView(activity).apply {
            id = R.id.operation_spring_festival_cast
            setBackgroundResource(R.color.operation_spring_festival_cast_bg)
            setTextColor(android.graphics.Color.WHITE)
            // Padding is given in raw pixels, not dp.
            setPadding(24, 16, 24, 16)
            content.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
        bar.text = event.text
        // Setting the listener again replaces the previous one, so a tap always acts on the latest
        // event.
        bar.setOnClickListener {
            SpringBroadcastReportUtils.reportClick()
            // A positive sid means a room. For example, sid 0 falls through to the profile of
            // event.uid.
            if (event.sid > 0) {
                AxisCenter.getService(ILiveRoomService::class.java)?.enterLiveRoom(activity, event.sid)
            } else {
                AxisCenter.getService(IPersonalService::class.java)?.goProfileActivity(activity, event.uid)
            }
        }
    }

    /**
     * Does nothing when no bar is shown or the content frame cannot be found.
     */
    fun handleDismiss(activity: BaseActivity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.findViewById<TextView>(R.id.operation_spring_festival_cast)?.let { content.removeView(it) }
    }
}
