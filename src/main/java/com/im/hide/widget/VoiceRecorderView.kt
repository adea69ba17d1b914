/*
 * Shows a press-and-hold voice recording panel. The host forwards touch events to handleTouch,
 * which starts the VoiceRecorder on press, switches between cancel and release hints as the finger
 * moves, and on release keeps or discards the clip. A TickHandler reports elapsed milliseconds to
 * onRecordDurationChange, which updates the timer, shows a countdown in the last ten seconds and
 * stops at one minute. isRecording, lastTouchY and the screen-dim wake lock are shared across
 * these paths, and every exit path releases the lock only if it is held.
 */
package com.im.hide.widget

import android.content.Context
import android.graphics.Color
import android.os.PowerManager
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.im.hide.R
import com.im.hide.helper.VoicePlayer
import com.im.hide.helper.VoiceRecorder
import com.im.hide.ui.voicerecorder.TickHandler
import com.opensource.svgaplayer.SVGAImageView
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class VoiceRecorderView : LinearLayout {

    constructor(context: Context) : this(context, null)
    /**
     * The layout is inflated before any findViewById call, so every helper below depends on this
     * inflation having run. wakeLock stays null if the power service is unavailable.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.cim_widget_voice_recorder, this)
        recorder = VoiceRecorder(voiceRecordHandler)
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        wakeLock = pm?.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "datinglive:myWakeLock")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs)

    /**
     * Lazy, so the tick listener is attached the first time the constructor reads this to build
     * the recorder.
     */
    private val voiceRecordHandler: TickHandler by lazy {
        TickHandler().also { it.setTickListener { onRecordDurationChange(it) } }
    }

    /**
     * Called with the file path and the positive length returned by the recorder; it is not called
     * for short, failed or cancelled clips.
     */
    var callback: ((voiceFilePath: String, voiceTimeLength: Int) -> Unit)? = null

    private var recorder: VoiceRecorder? = null

    private var isRecording = false

    private val simpleDateFormat by lazy {
        SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    /**
     * Y of the last move or up event relative to the touched view; a negative value means the
     * finger is above the view's top edge.
     */
    private var lastTouchY = 0F

    private var wakeLock:PowerManager.WakeLock? = null

    /**
     * Returns true for down, move and up so the gesture stays with this view. Any other action,
     * including cancel, discards the recording and returns false.
     */
    fun handleTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Any playback is stopped before recording starts. If startRecording throws, the
            // button is left unpressed.
            MotionEvent.ACTION_DOWN -> try {
                VoicePlayer.stop()
                startRecording()
                v.isPressed = true
            }catch (e:Throwable){
                e.printStackTrace()
                v.isPressed = false
            }
            MotionEvent.ACTION_MOVE -> {
                lastTouchY = event.y
                if (isRecording) {
                    if (event.y < 0) {
                        showCancelHint()
                    } else {
                        showReleaseHint()
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                v.isPressed = false
                lastTouchY = event.y
                // isRecording is false if the start failed or the time limit already stopped the
                // clip, so a later release does nothing.
                if (isRecording)
                    stopRecording(false)
            }
            else -> {
                cancelRecording()
                return false
            }
        }
        return true
    }

    private fun startRecording() {
        try {
            wakeLock?.acquire()
            visibility = View.VISIBLE
            val recorderTimeTv = findViewById<TextView>(R.id.im_message_list_voice_record_time)
            recorderTimeTv.text = "00:00"
            val recordHintTV = findViewById<TextView>(R.id.recording_hint)
            recordHintTV.text = recordHintTV.context.getString(
                R.string.im_message_list_scroll_up_to_cancel_voice_record)
            recordHintTV.setBackgroundColor(Color.TRANSPARENT)
            recorder?.startRecording()
            isRecording = true
        } catch (e: Exception) {
            e.printStackTrace()
            wakeLock?.takeIf { it.isHeld }?.release()
            recorder?.cancelRecording()
            visibility = View.INVISIBLE
            Toast.makeText(context, "录音失败，请重试！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * isRecording is cleared first so a later up event cannot stop the clip a second time.
     */
    private fun stopRecording(isOnTimeOver: Boolean) {
        isRecording = false
        wakeLock?.takeIf { it.isHeld }?.release()
        // A release above the view discards the clip, but a stop from the time limit keeps it even
        // if the finger is above.
        if (lastTouchY < 0 && !isOnTimeOver) {
            cancelRecording()
        } else {
            try {
                // A null recorder counts as 0 and takes the failure branch; -1 is the too-short
                // case.
                val voiceTimeLength = recorder?.stopRecording() ?: 0
                if (voiceTimeLength == -1) {
                    ToastHelper.showResWithDuration(R.string.record_too_short, 1)
                } else if (voiceTimeLength > 0) {
                    callback?.let {
                        val voiceFilePath = recorder?.filePath
                        if (voiceFilePath != null) {
                            Log.d(TAG, "stopRecording: voiceFilePath = $voiceFilePath, voiceTimeLength = $voiceTimeLength")
                            it(voiceFilePath, voiceTimeLength)
                        }
                    }
                } else {
                    ToastHelper.showResText(R.string.record_failed)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                DatingLogger.debug(TAG, "${e.message} type = ${e.javaClass.simpleName}")
                ToastHelper.showResText(R.string.im_message_list_no_voice_record_permission)
            }
        }
        visibility = View.GONE
    }

    private fun cancelRecording() {
        isRecording = false
        wakeLock?.takeIf { it.isHeld }?.release()
        recorder?.cancelRecording()
        visibility = View.GONE
    }

    /**
     * duration is elapsed milliseconds. The time zone is UTC, so formatting it as a date gives
     * mm:ss with no local offset, for example 45000 shows "00:45".
     */
    private fun onRecordDurationChange(duration: Long) {
        DatingLogger.debug(TAG, "onRecordDurationChange $duration")

        when {
            duration < 50000 -> {
                findViewById<TextView>(R.id.im_message_list_voice_record_time).also {
                    it.visibility = View.VISIBLE
                    it.text = simpleDateFormat.format(duration)
                }
                val countDownTv = findViewById<TextView>(R.id.count_down_tv)
                countDownTv.visibility = View.GONE
            }
            // during the last ten seconds a countdown replaces the elapsed time
            duration < 60 * 1000 -> {
                // Adding one rounds up, so 52300 ms gives (60000 - 52300) / 1000 = 7, shown as 8.
                showCountDown(((60 * 1000 - duration) / 1000).toInt()+1)
            }
            else -> {
                // At one minute or more the clip is kept regardless of finger position.
                stopRecording(true)
            }
        }
    }

    /**
     * Shown while the finger is above the view, matching the lastTouchY < 0 cancel rule.
     */
    private fun showCancelHint() {
        val hintTv = findViewById<TextView>(R.id.recording_hint)
        hintTv.text = context.getString(R.string.im_message_list_touch_up_cancel_voice_record)
        val rollbackImage = findViewById<ImageView>(R.id.mic_rollback_image)
        rollbackImage.visibility = VISIBLE
        val micImage = findViewById<SVGAImageView>(R.id.mic_image)
        micImage.visibility = GONE
    }

    private fun showReleaseHint() {
        val hintTv = findViewById<TextView>(R.id.recording_hint)
        hintTv.text = context.getString(R.string.im_message_list_scroll_up_to_cancel_voice_record)
        val rollbackImage = findViewById<ImageView>(R.id.mic_rollback_image)
        rollbackImage.visibility = GONE
        val micImage = findViewById<SVGAImageView>(R.id.mic_image)
        micImage.visibility = VISIBLE
    }

    /**
     * Hides the mic, the rollback image and the elapsed time so that only the hint and the seconds
     * remaining stay visible.
     */
    private fun showCountDown(duration: Int) {
        val micImage = findViewById<SVGAImageView>(R.id.mic_image)
        micImage.visibility = GONE
        val rollbackImage = findViewById<ImageView>(R.id.mic_rollback_image)
        rollbackImage.visibility = GONE
        val micTime = findViewById<TextView>(R.id.im_message_list_voice_record_time)
        micTime.visibility = GONE
        val hintTv = findViewById<TextView>(R.id.recording_hint)
        hintTv.visibility = VISIBLE
        val countDownTv = findViewById<TextView>(R.id.count_down_tv)
        countDownTv.visibility = View.VISIBLE
        countDownTv.text = "$duration"
    }

    companion object {
        private const val TAG = "VoiceRecorderView"
    }
}
