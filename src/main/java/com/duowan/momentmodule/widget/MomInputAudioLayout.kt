/*
 * Shows one selected audio clip with an animated indicator and a duration label, and lets the user
 * play, stop or delete it. The clip path lives in mSelectAudioUrls, and only its first entry is
 * ever played or timed. A VoicePlayer drives playback and reports ticks through a lazily built
 * TickHandler, whose callback rewrites the label with the remaining time. The SVGA animation is
 * loaded once in setupViews, called from the constructor after inflation. Deleting releases the
 * player, empties the list, hides the view and reports the change to mInputActionResultListener.
 */
package com.duowan.momentmodule.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.duowan.momentmodule.R
import com.duowan.momentmodule.momentpost.helper.InputActionResultListener
import com.duowan.momentmodule.momentpost.helper.TickHandler
import com.duowan.momentmodule.momentpost.helper.VoicePlayer
import com.duowan.momentmodule.util.MediaUtils
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.moment_post_input_audio_layout.*
import tv.athena.klog.api.KLog
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class MomInputAudioLayout : FrameLayout {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    var mInputActionResultListener: InputActionResultListener? = null
    private val playController = VoicePlayer()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflater.inflate(R.layout.moment_post_input_audio_layout, this)
        setupViews()
    }

    /**
     * Replaces any earlier clip, so the list holds at most this one path, then reads its length
     * for the label.
     */
    fun setAudioPath(path: String) {
        mSelectAudioUrls.clear()
        mSelectAudioUrls.add(path)
        updateDurationText()
    }

    /**
     * Only empties the list; the label, the animation and the player are left as they are.
     */
    fun clearAudio() {
        mSelectAudioUrls.clear()
    }

    val inputAudioUrls: ArrayList<String>
        get() = mSelectAudioUrls

    val inputAudioCount: Int
        get() = mSelectAudioUrls.size

    /**
     * Returns an empty string when no clip is set, and that empty string is what a click would
     * pass to the player.
     */
    fun getInputAudioUrl(): String {
        return if (mSelectAudioUrls.isNotEmpty()) {
            mSelectAudioUrls.get(0)
        } else ""
    }
    fun setupViews() {
        playController.init()
        playController.setTickHandler(playHandler)

        // Any player state other than 4 starts playback of the first path; state 4 stops playback
        // and rewinds the animation to frame 0.
        moment_input_audio_layout?.setOnClickListener {
            if (playController.getState() != 4) {
                stopAnimation()
                playController.play(getInputAudioUrl()) {
                }
            } else{
                playController.stop()
                resetAnimation()
            }
        }

        // Releases the player before the list is cleared, then reports action 2 with the now empty
        // list.
        delete_iv?.apply {
            setOnClickListener {
                val tag = it.tag
                playController.release()
                mSelectAudioUrls.clear()
                this@MomInputAudioLayout.visibility = View.GONE
                mInputActionResultListener?.onInputActionResult(2, mSelectAudioUrls, InputActionResultListener.secondType())
            }
        }

        // Together with the forward fill mode, this keeps the last drawn frame on screen after the
        // animation stops.
        mPostAudioAnimSvgaIv.clearsAfterStop = false
        mPostAudioAnimSvgaIv.fillMode = SVGAImageView.FillMode.Forward
        // Parsing reports back through the callback; on error no video item is set, and the
        // indicator stays blank.
        SVGAParser(context!!)
                .parse("moment_audio_anim.svga",
                        object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                mPostAudioAnimSvgaIv.setVideoItem(videoItem)
                            }
                            override fun onError() {

                            }
                        })
    }

    private val playHandler: TickHandler by lazy {
        TickHandler().apply {
            // Subtracts the tick value from the player's total duration to get the time left; for
            // example, 15000 minus 4000 gives 11000, shown as 00'11".
            callback = { currentRevTime->
                var duration = playController.getDuration()?.minus(currentRevTime)
                KLog.debug("MomInputAudioLayout", "currentRevTime--->$duration")
                updateDuration(duration)
            }
        }
    }

    fun stopAnimation() {
        mPostAudioAnimSvgaIv.stopAnimation()
    }

    fun resetAnimation() {
        if (mPostAudioAnimSvgaIv.isAnimating) {
            mPostAudioAnimSvgaIv.pauseAnimation()
        }
        mPostAudioAnimSvgaIv.stepToFrame(0, false)
    }
    private fun updateDurationText() {
        if(mSelectAudioUrls.isNotEmpty()){
            // Only a positive length updates the label, so a zero or failed read leaves the
            // earlier text in place.
            val duration = MediaUtils.getDuration(mSelectAudioUrls.get(0))
            duration.takeIf { it > 0 }?.run {
                mPostAudioDurationTv.text = formatDuration(this)
            }
        }
    }

    private val simpleDateFormat: SimpleDateFormat by lazy {
        // UTC keeps the local offset out of a pure duration; only minutes and seconds are shown.
        SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }
    private fun formatDuration(l: Long?): String {
        // For example, 75000 ms formats to "01:15" and becomes 01'15"; any result without two
        // parts falls back to 00'00".
        val formatDuration = simpleDateFormat.format(l)
        if (!TextUtils.isEmpty(formatDuration)) {
            val duration = formatDuration.split(":")
            if (duration.isNotEmpty() && duration.size >= 2 ) {
                return duration[0] + "'" + duration[1] + "\""
            }
        }
        return "00'00\""
    }

    // Under one second left: show the full duration again and reset the animation.
    private fun updateDuration(currentRealTime: Long?) {
        if(currentRealTime!! >= 1000) {
            val durationStr: String = formatDuration(currentRealTime)
            mPostAudioDurationTv.text = durationStr
        } else{
            mPostAudioDurationTv.text = formatDuration(playController.getDuration()?.toLong())
            resetAnimation()

        }
    }

    val mSelectAudioUrls: ArrayList<String> = arrayListOf()

    companion object
}
