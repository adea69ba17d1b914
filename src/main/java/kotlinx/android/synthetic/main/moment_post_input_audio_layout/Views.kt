package kotlinx.android.synthetic.main.moment_post_input_audio_layout

import android.view.View
import com.duowan.momentmodule.R

// The views of layout moment_post_input_audio_layout, looked up by id (what the synthetic-views compiler plugin made).
val View.mPostAudioAnimSvgaIv: com.opensource.svgaplayer.SVGAImageView get() = findViewById(R.id.mPostAudioAnimSvgaIv)
/**
 * These search within the receiver view and its descendants, so call them on the inflated audio
 * layout or on a parent of it.
 */
val View.mPostAudioDurationTv: android.widget.TextView get() = findViewById(R.id.mPostAudioDurationTv)
val View.delete_iv: android.widget.ImageView get() = findViewById(R.id.delete_iv)
val View.moment_input_audio_layout: android.widget.LinearLayout get() = findViewById(R.id.moment_input_audio_layout)
