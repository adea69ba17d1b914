/*
 * Fills a user moment row with audio content and registers the child views that take clicks. Audio
 * playback starts when the row is attached to the window, and the audio download is cancelled when
 * the row is detached.
 */
package com.duowan.momentmodule.user.viewholder

import android.content.Context
import android.view.View
import com.duowan.momentmodule.R
import com.duowan.momentmodule.common.pojo.MomentSource
import com.duowan.momentmodule.util.MomentViewBinder
import com.duowan.momentmodule.widget.MomentAudioLayout

class UserAudioViewHolder(view: View?)
        : UserMomentBaseViewHolder(view) {

    private val audioLayout: MomentAudioLayout
    private var context: Context? = null

    init {
        addOnClickListener(R.id.btn_more_iv)
        addOnClickListener(R.id.user_icon_iv)
        addOnClickListener(R.id.like_iv)
        addOnClickListener(R.id.comment_iv)
        // The `!!` makes construction throw at once if the view is null or has no
        // moment_audio_layout, so the attach and detach handlers can use the layout without
        // checks.
        audioLayout = view?.findViewById<MomentAudioLayout>(R.id.moment_audio_layout)!!
    }

    override fun bind(context: Context, momentSource: MomentSource) {
        this.context = context
        setMomentSource(momentSource)
        MomentViewBinder.bindAudioSummary(context, itemView, momentSource)
    }

    override fun onDetachedFromWindow() {
        audioLayout.cancelDownload()
    }

    override fun onAttachedToWindow() {
        audioLayout.playAudio()
    }
}
