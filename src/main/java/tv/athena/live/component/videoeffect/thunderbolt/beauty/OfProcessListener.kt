/*
 * Callback that receives a BeautyEvent reporting the processing status.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty

interface OfProcessListener {
    fun onProcessStatus(init: BeautyEvent)
}
