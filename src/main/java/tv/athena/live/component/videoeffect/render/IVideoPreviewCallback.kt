package tv.athena.live.component.videoeffect.render

/**
 * Hears the engine's local video preview start and stop.
 */
interface IVideoPreviewCallback {
    /**
     * No arguments are passed, so implementers track any preview state themselves.
     */
    fun onStartPreview()

    fun onStopPreview()
}
