/*
 * Provides a voice-recording panel that moves through three visual states: idle
 * (resetRecordViews), recording (showRecordingViews) and finished with playback
 * (showFinishedViews). A tap on the mic image switches between startRecording and finishRecording.
 * The recorder's DurationHandler sends elapsed milliseconds to onRecordDurationChange, which
 * updates the timer and ends the take once the time limit is passed. The recording flag, the wake
 * lock and voiceRecorder.outputPath are the shared state that ties these steps together. The ok
 * button passes the file path and duration to callback and hides the panel, while the delete
 * button removes the file and returns the panel to idle.
 */
package com.duowan.momentmodule.widget

import android.content.Context
import android.graphics.Color
import android.os.PowerManager
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.duowan.momentmodule.R
import com.duowan.momentmodule.momentpost.helper.DurationHandler
import com.duowan.momentmodule.momentpost.helper.TickHandler
import com.duowan.momentmodule.momentpost.helper.VoicePlayer
import com.duowan.momentmodule.momentpost.helper.VoiceRecorder
import com.duowan.momentmodule.util.statistics.CompositeStatisticsSvc
import tv.athena.klog.api.KLog
import tv.athena.util.toast.ToastUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class VoiceRecorderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), View.OnClickListener {
    /**
     * Events reported to the host during recording. The calls shown always pass an empty string to
     * errorRecord. progressRecord receives the same elapsed-millisecond values that drive the
     * on-screen timer.
     */
    interface OnVoiceRecordListener {
        fun starRecord()
        fun stopRecord()
        fun errorRecord(errMsg: String)
        fun deleteRecord()
        //时间进度回调
        fun progressRecord(duration: Long)
    }

    companion object {
        private const val TAG = "VoiceRecorderView"
    }

    /**
     * Delegates to the primary constructor, so defStyleAttr is not passed on to LinearLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs)

    /**
     * Created on first access, which happens while voiceRecorder is initialised during
     * construction. Its callback routes each duration update to onRecordDurationChange.
     */
    private val recordHandler: DurationHandler by lazy {
        DurationHandler().apply {
            callback = { onRecordDurationChange(it) }
        }
    }

    /**
     * Formats a millisecond count as elapsed minutes and seconds. The UTC zone keeps the local
     * offset out of the result, so 75000 ms renders as "01:15".
     */
    private val simpleDateFormat by lazy {
        SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }
    var mVoicePlayer: VoicePlayer? = null
    /**
     * Attached to the player through setTickHandler in init. Each tick value is subtracted from
     * the player's duration to get the time shown during playback.
     */
    private val playHandler: TickHandler by lazy {
        TickHandler().apply {
            callback = {
                // remaining playback time
                updatePlayProgress(mVoicePlayer?.duration?.minus(it))
            }
        }
    }
    /**
     * True only between a successful startRecording and the next finishRecording. onClick uses it
     * to decide whether a mic tap starts or finishes a take.
     */
    private var recording: Boolean = false
    private var voiceRecordListener: OnVoiceRecordListener? = null
    private var dragOffset: Float = 0f
    /**
     * Receives the recorded file path and the recorder's duration when the ok button confirms a
     * take. It is skipped when the recorder has no output path.
     */
    var callback: ((audio: String, duration: Int) -> Unit)? = null

    private var voiceRecorder: VoiceRecorder? = VoiceRecorder(recordHandler)

    private var wakeLock: PowerManager.WakeLock? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.moment_post_voice_recorder, this)
        // The wake lock is null when the system service is not a PowerManager, which is why every
        // acquire and release below checks it first.
        wakeLock = (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "moment:myWakeLock")

        findViewById<ImageView>(R.id.mic_record_image).setOnClickListener(this)
        findViewById<ImageView>(R.id.mic_record_delete_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.mic_record_ok_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.mom_post_voice_record_play).setOnClickListener(this)
        // One player is created per view and reused for every preview. stopRecording stops it when
        // the panel closes.
        mVoicePlayer = VoicePlayer().apply {
            init()
            setTickHandler(playHandler)
        }

    }

    override fun onClick(v: View?) {
        // The same mic tap starts a take when idle and finishes it as a success when a take is
        // running.
        if (v == findViewById<ImageView>(R.id.mic_bg_image) || v == findViewById<ImageView>(R.id.mic_record_image)) {
            if (!recording) {
                startRecording()
            } else {
                finishRecording(true)
            }
            CompositeStatisticsSvc.getInstance().onEvent("40024", "0002", null)//点击开始录音按钮
        } else if (v == findViewById<ImageView>(R.id.mic_record_delete_btn)) {
            deleteRecording()
        } else if (v == findViewById<ImageView>(R.id.mic_record_ok_btn)) {
            stopRecording()
            CompositeStatisticsSvc.getInstance().onEvent("40025", "0002", null)//点击确认录音
        } else if (findViewById<ImageView>(R.id.mom_post_voice_record_play) == v) {
            // Any playState other than 4 starts playback of the current output file and switches
            // the icon to pause. State 4 stops playback and restores the play icon.
            if (mVoicePlayer!!.playState != 4) {
                findViewById<ImageView>(R.id.mom_post_voice_record_play).setImageResource(R.drawable.icon_voice_recorder_pause)
                mVoicePlayer!!.play(voiceRecorder?.outputPath.toString()) {
                    KLog.i("VR", "play-->voiceRecorder?.voiceFilePath:${voiceRecorder?.outputPath}")
                }
            } else {
                findViewById<ImageView>(R.id.mom_post_voice_record_play).setImageResource(R.drawable.icon_voice_recorder_play)
                mVoicePlayer!!.stop()
            }
            CompositeStatisticsSvc.getInstance().onEvent("40032", "0002", null)//点击试听录音
        }
    }

    fun setOnVoiceRecordListener(voiceRecordListener: OnVoiceRecordListener) {
        this.voiceRecordListener = voiceRecordListener
    }

    private fun startRecording() {
        // The recording flag is set last, so if any earlier step throws, it stays false and the
        // next tap tries to start again.
        try {
            if (wakeLock != null) {
                wakeLock?.acquire()
            }
            showRecordingViews()
            voiceRecorder?.start()
            voiceRecordListener?.starRecord()
            recording = true
        } catch (e: Exception) {
            e.printStackTrace()
            // Rolls back whatever succeeded before the failure: releases the wake lock if it was
            // acquired, cancels the recorder, then tells the user and the listener.
            if (wakeLock != null && wakeLock!!.isHeld) {
                wakeLock?.release()
            }
            voiceRecorder?.cancel()
            Toast.makeText(context, context.getText(R.string.audio_record_fail), Toast.LENGTH_SHORT).show()
            voiceRecordListener?.errorRecord("")
        }
    }

    private fun finishRecording(generateSucc: Boolean) {
        // The flag and the wake lock are cleared first, so they are released on every outcome
        // below, including an exception from stop.
        recording = false
        if (wakeLock != null && wakeLock!!.isHeld) {
            wakeLock?.release()
        }
        if (dragOffset < 0 && !generateSucc) {
            cancelRecording()
        } else {
            try {
                // The stop result picks the outcome. -1 shows the too-short message, a positive
                // value shows the finished views, and 0 or any other negative value is reported as
                // an error. A null recorder yields 0 and so lands in the error branch.
                var duration = voiceRecorder?.stop() ?: 0

                if (duration == -1) {
                    ToastUtil.showTextRes(R.string.mom_post_record_too_short)
                } else if (duration > 0) {
                    showFinishedViews()
                    voiceRecordListener?.stopRecord()
                    // Returns early so the finished views are not overwritten by the reset at the
                    // end.
                    return
                } else {
                    voiceRecordListener?.errorRecord("")
                    ToastUtil.showTextRes(R.string.mom_post_record_failed)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                KLog.i("VoiceRecorderView", e.message + " type = " + e.javaClass.simpleName)
                // An exception from stop is reported to the user as missing recording permission.
                ToastUtil.showTextRes(R.string.mom_post_no_voice_record_permission)
                voiceRecordListener?.errorRecord("")
            }

        }
        resetRecordViews()
    }

    private fun cancelRecording() {
        voiceRecorder?.cancel()
    }

    private fun onRecordDurationChange(duration: Long) {
        voiceRecordListener?.progressRecord(duration)
        KLog.i("VoiceRecorderView", "onRecordDurationChange $duration")
        // Below 61000 ms the elapsed time is shown, so 45000 becomes "00:45". From 61000 upward
        // the take is finished automatically as a success.
        if (duration < 61 * 1000L) {
            findViewById<TextView>(R.id.mom_post_voice_record_time).visibility = VISIBLE
            findViewById<TextView>(R.id.mom_post_voice_record_time).text = simpleDateFormat.format(duration)
            findViewById<TextView>(R.id.count_down_tv).visibility = View.GONE
        } else if (duration >= 60 * 1000L) {
            finishRecording(true)
        }
    }

    fun deleteRecording() {
        // Clearing outputPath after deleting the file means a later stopRecording will not hand
        // the deleted path to callback.
        if (!TextUtils.isEmpty(voiceRecorder?.outputPath)) {
            val file = File(voiceRecorder?.outputPath)
            if (file.exists()) {
                file.delete()
            }
            voiceRecorder?.outputPath = null
        }
        resetRecordViews()
        voiceRecordListener?.deleteRecord()
    }

    fun stopRecording() {
        // The callback fires only when one is set and the recorder still holds an output path. The
        // view is reset and hidden in either case.
        if (callback != null && voiceRecorder != null) {
            val voiceFilePath = voiceRecorder?.outputPath
            if (voiceFilePath != null) {
                Log.d(TAG, "stopRecording: voiceFilePath = $voiceFilePath, voiceTimeLength = $voiceRecorder?.duration")
                callback?.invoke(voiceFilePath, voiceRecorder?.duration!!)
            }
        }
        resetRecordViews()
        mVoicePlayer!!.stop()
        visibility = View.GONE
    }

    fun isRecording(): Boolean {
        return recording
    }

    /**
     * Idle state: only the mic is shown, the timer reads "00:00", and the delete, ok and play
     * buttons are hidden.
     */
    private fun resetRecordViews() {
        findViewById<ImageView>(R.id.mic_record_image).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mic_record_image).setImageResource(R.drawable.icon_voice_recorder_mic)
        findViewById<ImageView>(R.id.mom_post_voice_record_play).visibility = View.GONE
        findViewById<TextView>(R.id.mom_post_voice_record_time).visibility = View.VISIBLE
        findViewById<TextView>(R.id.recording_hint).visibility = VISIBLE
        findViewById<TextView>(R.id.recording_hint).setTextColor(Color.parseColor("#ff999999"))
        findViewById<TextView>(R.id.count_down_tv).visibility = View.GONE
        findViewById<TextView>(R.id.mom_post_voice_record_time).text = "00:00"
        findViewById<ImageView>(R.id.mic_record_delete_btn).visibility = View.GONE
        findViewById<ImageView>(R.id.mic_record_ok_btn).visibility = View.GONE

        findViewById<TextView>(R.id.recording_hint).text = context.resources.getString(R.string.mom_post_start_voice_record)
    }

    private fun showRecordingViews() {
        findViewById<ImageView>(R.id.mic_record_image).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mic_record_image).setImageResource(R.drawable.icon_voice_recorder_pause)
        findViewById<ImageView>(R.id.mom_post_voice_record_play).visibility = View.GONE
        findViewById<TextView>(R.id.mom_post_voice_record_time).visibility = View.VISIBLE
        findViewById<TextView>(R.id.recording_hint).visibility = VISIBLE
        findViewById<TextView>(R.id.recording_hint).setTextColor(Color.parseColor("#ffFF7F51"))
        findViewById<TextView>(R.id.count_down_tv).visibility = View.GONE
        findViewById<ImageView>(R.id.mic_record_delete_btn).visibility = View.GONE
        findViewById<ImageView>(R.id.mic_record_ok_btn).visibility = View.GONE

        findViewById<TextView>(R.id.recording_hint).text = context.resources.getString(R.string.mom_post_recording_voice_record)
    }

    /**
     * Finished state: the mic is hidden and the play, delete and ok buttons appear, so the take
     * can be previewed, discarded or confirmed.
     */
    private fun showFinishedViews() {
        findViewById<ImageView>(R.id.mic_record_image).setImageResource(R.drawable.icon_voice_recorder_mic)
        findViewById<ImageView>(R.id.mic_record_image).visibility = View.GONE
        findViewById<ImageView>(R.id.mom_post_voice_record_play).setImageResource(R.drawable.icon_voice_recorder_play)
        findViewById<ImageView>(R.id.mom_post_voice_record_play).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mom_post_voice_record_time).visibility = View.VISIBLE
        findViewById<TextView>(R.id.recording_hint).visibility = VISIBLE
        findViewById<TextView>(R.id.recording_hint).setTextColor(Color.parseColor("#ff999999"))
        findViewById<TextView>(R.id.count_down_tv).visibility = View.GONE
        findViewById<ImageView>(R.id.mic_record_delete_btn).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.mic_record_ok_btn).visibility = View.VISIBLE

        findViewById<TextView>(R.id.recording_hint).text = context.resources.getString(R.string.mom_post_finish_voice_record)
    }

    private fun updatePlayProgress(position: Long?) {
        // position is the player's duration minus the tick value. At 1000 or more it is shown with
        // the pause icon, so a 5000 ms clip at tick 3500 shows "00:01". Below 1000 the icon
        // returns to play and the full duration is shown again, so the same clip at tick 4200
        // reads "00:05".
        if (position!! >= 1000) {
            findViewById<ImageView>(R.id.mom_post_voice_record_play).setImageResource(R.drawable.icon_voice_recorder_pause)
            findViewById<TextView>(R.id.mom_post_voice_record_time).visibility = VISIBLE
            findViewById<TextView>(R.id.mom_post_voice_record_time).text = simpleDateFormat.format(position)
        } else {
            findViewById<ImageView>(R.id.mom_post_voice_record_play).setImageResource(R.drawable.icon_voice_recorder_play)
            findViewById<TextView>(R.id.mom_post_voice_record_time).visibility = VISIBLE
            findViewById<TextView>(R.id.mom_post_voice_record_time).text = simpleDateFormat.format(mVoicePlayer?.duration)

        }
    }

}
