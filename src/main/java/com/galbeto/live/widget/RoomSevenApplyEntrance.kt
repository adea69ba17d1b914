/*
 * A button with three states: apply (tv_apply_free), applied with a queue count (hasApply and
 * person_in_line), and on mic with quit (quitFromMic). Each state also sets the first child's
 * background. setApplyStatus draws the apply or applied state and stores the flag in hasJoid.
 * setOnMicStatus draws the quit state over the apply state, and when leaving the mic restores the
 * state from that stored flag.
 */
package com.galbeto.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvarex.datinglive.chatroom.R

class RoomSevenApplyEntrance @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Holds the last value passed to setApplyStatus, including the calls made from setOnMicStatus.
     */
    var hasJoid = false
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.room_seven_apply_entrance_layout, this, true)
    }

    fun setApplyStatus(hasJoin:Boolean){
        // The background is reset on every call, so the on-mic background must be set after it.
        getChildAt(0).setBackgroundResource(R.drawable.live_apply_7_room_btn_background)
        if (hasJoin){
            findViewById<TextView>(R.id.tv_apply_free).visibility = View.GONE
            findViewById<TextView>(R.id.hasApply).visibility = View.VISIBLE
            findViewById<TextView>(R.id.person_in_line).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_apply_free).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hasApply).visibility = View.GONE
            findViewById<TextView>(R.id.person_in_line).visibility = View.GONE
        }
        // Quit is always hidden here; setOnMicStatus shows it again afterwards when on mic.
        findViewById<TextView>(R.id.quitFromMic).visibility = View.GONE
        this.hasJoid = hasJoin
    }

    fun setOnMicStatus(isOnMic:Boolean){
        if (isOnMic){
            // This also sets hasJoid to false, so a later setOnMicStatus(false) shows the apply
            // state, not the applied one.
            setApplyStatus(false)
            getChildAt(0).setBackgroundResource(R.drawable.live_apply_7_room_quit_btn_background)
            findViewById<TextView>(R.id.quitFromMic).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_apply_free).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.quitFromMic).visibility = View.GONE
            setApplyStatus(hasJoid)
        }
    }

    fun setPersonNum(personNum:Int){
        // The count only shows while the applied state makes person_in_line visible.
        findViewById<TextView>(R.id.person_in_line).text = context.getString(R.string.person_in_line, personNum)
    }

}
