package com.duowan.momentmodule.momentlist.viewholder

import android.content.Context
import android.view.View
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.MomentViewBinder
import com.duowan.momentmodule.widget.MomentAudioLayout

/**
 * Audio moment row; audio playback follows the view's window attachment.
 */
class AudioViewHolder(view: View?) : MomentListBaseViewHolder(view) {

    private var context: Context? = null

    init {
        addOnClickListener(R.id.btn_more_iv)
        addOnClickListener(R.id.user_icon_iv)
        addOnClickListener(R.id.like_iv)
        addOnClickListener(R.id.comment_iv)
        addOnClickListener(R.id.nickname_tv)
    }

    override fun bind(context: Context, source: MomentSource) {
        this.context = context
        setSource(source)
        MomentViewBinder.bindAudio(context, itemView, source)
    }

    /**
     * A null view throws here during construction.
     */
    private val audioLayout: MomentAudioLayout = view!!.findViewById(R.id.moment_audio_layout)

    /**
     * Stops any download in progress when the row scrolls off, so recycled rows keep no work
     * running.
     */
    override fun onDetachedFromWindow() {
        audioLayout.cancelDownload()
    }

    /**
     * A row attached again takes back the listener and animation if its clip is the one playing;
     * playback itself starts only on a tap.
     */
    override fun onAttachedToWindow() {
        audioLayout.playAudio()
    }

}
