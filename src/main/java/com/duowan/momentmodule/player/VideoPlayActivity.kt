/*
 * Plays one video full screen: start puts the url in the intent, onCreate hands it to a VideoView
 * and starts playback, and the activity closes itself when the video ends.
 */
package com.duowan.momentmodule.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/** Plays the video of a moment full screen, from its url. */
class VideoPlayActivity : AppCompatActivity() {
    lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoView = VideoView(this)
        setContentView(videoView)
        videoView.setVideoPath(intent.getStringExtra(KEY_URL))
        // Finishing on completion returns the user to the screen that opened the video.
        videoView.setOnCompletionListener { finish() }
        videoView.start()
    }

    companion object {
        const val KEY_URL = "video_url"

        @JvmStatic
        fun start(context: Context?, videoUrl: String?) {
            // A null context does nothing; the url is passed on unchecked.
            context?.startActivity(Intent(context, VideoPlayActivity::class.java).putExtra(KEY_URL, videoUrl))
        }
    }
}
