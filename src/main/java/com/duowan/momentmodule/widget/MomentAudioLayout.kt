/*
 * A list-row audio bubble that shows a clip's duration, downloads the clip on first tap, and plays
 * it from a local cache file while an SVGA animation runs. A tap resolves mAudioUrl to a cache
 * file. If that file exists, the tap starts MomentAudioPlayer; otherwise it starts
 * FileDownloadManager with this view as listener, and the completion callback repeats the tap to
 * play. The player calls audioStop to end the animation, and mAudioUrl must be set before any tap.
 */
package com.duowan.momentmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.duowan.momentmodule.R
import com.duowan.momentmodule.util.FileDownloadManager
import com.duowan.momentmodule.util.ResourceUtil
import com.duowan.momentmodule.util.audio.MomentAudioPlayer
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class MomentAudioLayout : RelativeLayout, View.OnClickListener, FileDownloadManager.FileDownloadListener, MomentAudioPlayer.MomentAudioPlayerListener {
    companion object {
        private const val TAG = "MomentAudioLayout"
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.moment_list_audio_layout, this)
        setOnClickListener(this)

        // When the animation stops, the last frame stays visible instead of the image being
        // cleared.
        findViewById<SVGAImageView>(R.id.mAudioAnimSvgaIv).clearsAfterStop = false
        findViewById<SVGAImageView>(R.id.mAudioAnimSvgaIv).fillMode = SVGAImageView.FillMode.Forward
        // Parsing finishes asynchronously, so the image has no video item until onComplete runs,
        // and onError leaves it without one. context!! throws if the view is built with a null
        // context.
        SVGAParser(context!!).parse("moment_audio_anim.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                findViewById<SVGAImageView>(R.id.mAudioAnimSvgaIv).setVideoItem(videoItem)
            }

            override fun onError() {
            }
        })
    }

    var mAudioUrl: String? = null

    fun cancelDownload() {
        stopAnimation()
        // The listener is removed only while this URL is still downloading.
        if (FileDownloadManager.isDownloading(mAudioUrl)) {
            FileDownloadManager.removeListener(this)
        }
    }

    /**
     * 列表可能上下滑动，需要根据是否有在播音频设置动画
     */
    fun playAudio() {
        val cacheFile = ResourceUtil.getCacheFile(context, mAudioUrl)
        // Taking over the player's listener lets the later audioStop stop this row's animation.
        if (MomentAudioPlayer.isPlaying(cacheFile?.absolutePath)) {
            //文件存在，且播放器正在播放该文件
            MomentAudioPlayer.listener = this
            startAnimation()
        }
    }

    fun setDuration(duration: Int) {
        // Milliseconds become whole seconds, then minutes and seconds; 125000 gives 125 s, so
        // minute 2 and second 5, shown as 2′5″. 60000 shows 1′, and anything under 1000 shows
        // empty text.
        val sum = duration / 1000
        val minute = sum / 60
        val second = sum % 60
        val sb = StringBuilder()
        if (minute > 0) {
            sb.append(minute.toString() + "′")
        }
        if (second > 0) {
            sb.append(second.toString() + "″")
        }
        findViewById<TextView>(R.id.mAudioDurationTv).setText(sb.toString())
    }

    override fun audioStop() {
        stopAnimation()
    }

    override fun onClick(v: View?) {
        val cacheFile = ResourceUtil.getCacheFile(context, mAudioUrl)
        Log.d(TAG, "save file: ${cacheFile?.absolutePath}")
        // When getCacheFile returns null, the tap does nothing.
        cacheFile?.let {
            if (it.exists()) {
                //已经下载，开始播放
                if (MomentAudioPlayer.play(it.absolutePath, this)) {
                    // The animation starts only when play reports success.
                    startAnimation()
                }
            } else {
                // The download goes into the cache file's own directory under its own name, so the
                // next getCacheFile lookup finds it.
                val saveDir = it.parentFile
                val saveName = it.name
                FileDownloadManager.startDownload(mAudioUrl, saveDir, saveName, this)
            }
        }
    }

    override fun onProgressChange(progress: Int) {

    }

    override fun onComplete(jsonStr: String) {
        // This re-runs the tap path; the file now exists, so playback starts straight away.
        onClick(this)
    }

    override fun onFailure(errorInfo: String) {
        // No retry happens here; the next tap starts the download again.
        Toast.makeText(context, R.string.moment_audio_download_failed, Toast.LENGTH_LONG).show()
    }

    override fun onCancel() {

    }

    private fun startAnimation() {
        findViewById<SVGAImageView>(R.id.mAudioAnimSvgaIv).startAnimation()
    }

    private fun stopAnimation() {
        var SVGAimageView = findViewById<SVGAImageView>(R.id.mAudioAnimSvgaIv)
        if (SVGAimageView.isAnimating) {
            SVGAimageView.pauseAnimation()
        }
        // The animation resets to the first frame without playing, so a stopped bubble shows its
        // rest state.
        SVGAimageView.stepToFrame(0, false)
    }
}
