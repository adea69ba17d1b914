package com.galbeto.live.anim

import com.opensource.svgaplayer.SVGACallback

/**
 * SVGA playback callback that ignores every event; subclasses override the ones they need.
 */
open class AnimCallback : SVGACallback {
    /**
     * All four are empty, so a subclass overriding only one still fulfils SVGACallback.
     */
    override fun onPause() {}

    override fun onFinished() {}

    override fun onRepeat() {}

    override fun onStep(frame: Int, percentage: Double) {}
}
