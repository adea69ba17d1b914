/*
 * Plays one SVGA gift animation at a time inside an activity container, with a LoveGiftItemView on
 * top, and tells a SvgaGiftViewModel when the container is free again. bindToContainer must run
 * first, because it creates the SVGAImageView and the item view that playBigGift and the parse
 * callback use. playBigGift clears the view model's canShowNext flag and starts a parse.
 * SvgaParseCallback then starts playback, and the player's onFinished sets the flag again and asks
 * the view model for the next gift. Parse errors and exceptions also restore the flag so the queue
 * does not stall.
 */
package com.dorvarex.datinglive.revenue.svgagift.view

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.media.GiftSoundPoolMgr
import com.dorvarex.datinglive.revenue.svgagift.viewmodel.SvgaGiftViewModel
import com.dorvarex.datinglive.revenue.util.SvgaVideoUtil
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import java.lang.ref.WeakReference
import java.net.URL

/**
 * Subclasses only supply onItemAttached. Playback state lives in the fields below and is replaced
 * on each bindToContainer call.
 */
abstract class SvgaGiftView {
    private var svgaView: SVGAImageView? = null
    private var giftItemView: LoveGiftItemView? = null

    private var viewModel: SvgaGiftViewModel? = null

    /**
     * Length of the current animation, written by the parse callback before playback starts. While
     * it is 0, onStep never triggers the slide-out.
     */
    private var durationMs: Long = 0

    private var sourceType: Int = 10002

    open fun setSvgaView(svgaView: SVGAImageView?) {
        this.svgaView = svgaView
    }

    open fun getSvgaView(): SVGAImageView? {
        return svgaView
    }

    protected fun getGiftItemView(): LoveGiftItemView? {
        return giftItemView
    }

    open fun setViewModel(viewModel: SvgaGiftViewModel?) {
        this.viewModel = viewModel
    }

    open fun getViewModel(): SvgaGiftViewModel? {
        return viewModel
    }

    open fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    /**
     * Replaces everything in the container with a fresh player and item view, so calling it again
     * drops the earlier views and their callback.
     */
    open fun bindToContainer(mActivity: FragmentActivity, containerViewId: Int) {
        setSvgaView(SVGAImageView(mActivity))
        getSvgaView()?.tag = this
        // A single loop makes onFinished fire after one pass, which is what releases the queue for
        // the next gift.
        getSvgaView()?.loops = 1
        getSvgaView()?.callback = object : SVGACallback {

            override fun onPause() {
                DatingLogger.info(TAG, "onPause")
            }

            override fun onRepeat() {
                DatingLogger.info(TAG, "onRepeat")
            }

            override fun onStep(frame: Int, percentage: Double) {
                DatingLogger.debug(TAG, "onStep frame = $frame,percent = $percentage")
                // Slide the gift item out shortly before the animation ends
                if (durationMs > 0) {
                    // Example: with durationMs 3000 and percentage 0.92, 0.08 × 3000 = 240 ≤ 250,
                    // so the item slides out. Every later step in that last window calls
                    // hideSlideOut again.
                    if ((1 - percentage) * durationMs <= ANIMATE_DURATION_MS) {
                        getGiftItemView()?.hideSlideOut()
                    }
                }
            }

            override fun onFinished() {
                DatingLogger.info(TAG, "onFinished")
                // The flag must be set before playNextGift, because playNextGift dequeues nothing
                // while the flag is false.
                getViewModel()?.setCanShowNext(true)
                getViewModel()?.playNextGift()
            }
        }
        // If the id is missing or is not a ViewGroup, the views are created but never attached.
        val containerView: ViewGroup? = mActivity.findViewById<View>(containerViewId) as? ViewGroup
        containerView?.removeAllViews()
        containerView?.addView(getSvgaView())

        // The item view is added after the player, so it is drawn above the animation.
        attachItemView(mActivity, containerView)
    }

    private fun attachItemView(mActivity: FragmentActivity, containerView: ViewGroup?) {
        giftItemView = LoveGiftItemView(mActivity)
        containerView?.addView(giftItemView)
        // onItemAttached runs even when no container was found.
        onItemAttached()
    }

    /**
     * Works only after bindToContainer. A null svga entry returns at once and leaves canShowNext
     * unchanged.
     */
    fun playBigGift(mActivity: FragmentActivity, giftBro: GiftBroInfo) {
        val url = giftBro.giftInfo.desc?.optString("svga")
        DatingLogger.info(TAG, "showBigGiftAnimator,svga:$url")
        if (url != null) {
            try {
                // Blocks further dequeuing until this gift finishes or fails.
                getViewModel()?.setCanShowNext(false)
                val parser = SVGAParser(mActivity)
                // A string that is not a valid URL makes URL() throw, which the catch below
                // handles.
                parser.parse(URL(url), SvgaParseCallback(this, giftBro))
            } catch (e: Exception) {
                DatingLogger.error(TAG, "error", e)
                // Reopens the queue so a bad gift does not block later ones.
                getViewModel()?.setCanShowNext(true)
            }
        }
    }

    /**
     * Hook called after the item view is added, so getGiftItemView is non-null inside it.
     */
    abstract fun onItemAttached()

    companion object {
        private const val TAG = "SVGAGiftView"
        private const val ANIMATE_DURATION_MS = 250L

        private class SvgaParseCallback(
            svgaView: SvgaGiftView,
            info: GiftBroInfo
        ) : SVGAParser.ParseCompletion {

            /**
             * A weak reference keeps a pending parse from holding this view and its activity. If
             * it has been collected, the callbacks below skip their work.
             */
            private val svgaGiftViewRef: WeakReference<SvgaGiftView> = WeakReference(svgaView)
            private val giftBroInfo: GiftBroInfo = info

            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaGiftViewRef.get()?.let { svgaView ->
                    svgaView.durationMs = SvgaVideoUtil.getVideoDurationMs(videoItem)
                    svgaView.getSvgaView()?.let {
                        it.setVideoItem(videoItem)
                        it.startAnimation()
                    }
                    svgaView.getGiftItemView()?.showGiftItem(giftBroInfo)
                    GiftSoundPoolMgr.getInstance().playGiftSound(giftBroInfo)
                    DatingLogger.info(TAG, "show svga")
                }
            }

            override fun onError() {
                svgaGiftViewRef.get()?.let { svgaView ->
                    DatingLogger.info(TAG, "parse svga error")
                    // Only the flag is reset here, so the next gift waits for the next
                    // playNextGift call.
                    svgaView.getViewModel()?.setCanShowNext(true)
                }
            }
        }
    }
}
