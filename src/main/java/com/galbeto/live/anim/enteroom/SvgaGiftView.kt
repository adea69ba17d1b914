/*
 * Plays queued entrance effects as SVGA animations inside a container view. show binds the
 * activity-scoped BigGiftQueueViewModel, whose listener calls playGift for each popped item. It
 * also replaces the container's children with a one-loop SVGAImageView tagged with this object.
 * playGift clears canShowNext and parses the effect URL. The parse callback fills in the avatar
 * and nickname and starts the animation. When the animation finishes, canShowNext is set again and
 * the next item is popped.
 */
package com.galbeto.live.anim.enteroom

import android.graphics.Color
import android.text.TextPaint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.dorvarex.datinglive.commonbusiness.bean.UserInfoVo
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import java.lang.ref.WeakReference
import java.net.URL

import tv.athena.util.common.SizeUtils

class SvgaGiftView {
    companion object {
        private val tag = SvgaGiftView::class.java.simpleName
        /**
         * Holds the view only weakly, so a pending parse does not keep it alive. If the view has
         * been collected, the result is ignored.
         */
        private class SvgaParseCallback(svgaGiftView: SvgaGiftView,private val userInfo: UserInfoVo):
            SVGAParser.ParseCompletion {
            private val svgaGiftViewRef = WeakReference(svgaGiftView)

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val svgaGiftView = svgaGiftViewRef.get() ?: return
                val dynamicEntity = SVGADynamicEntity()
                // The avatar fills the image slot keyed "key1" and the nickname the text slot
                // keyed "key2" in the SVGA file.
                dynamicEntity.setDynamicImage(userInfo.avatar, "key1")
                val textPaint = TextPaint()
                textPaint.color = Color.WHITE
                textPaint.textSize = 28f
                dynamicEntity.setDynamicText(userInfo.nickName, textPaint, "key2")
                val drawable = SVGADrawable(videoItem, dynamicEntity)
                svgaGiftView.svgaImageView?.setImageDrawable(drawable)
                svgaGiftView.svgaImageView?.startAnimation()
                DatingLogger.info(tag, "show svga")
            }

            override fun onError() {
                val svgaGiftView = svgaGiftViewRef.get() ?: return

                DatingLogger.info(tag, "parse svga error")
                // This re-enables dispatch but does not pop. Queued items wait for the next
                // incoming event, because onEnterEffectEvent pops only while canShowNext is true.
                svgaGiftView.viewModel?.setCanShowNext(true)
            }
        }
    }
    /**
     * Null until bindViewModel runs. It is the same instance for every SvgaGiftView in one
     * activity.
     */
    private var viewModel: BigGiftQueueViewModel? = null
    private var svgaImageView: SVGAImageView? = null


    fun show(activity: FragmentActivity, viewId: Int) {
        bindViewModel(activity)

        svgaImageView = SVGAImageView(activity).apply {
            // The tag lets SvgaGiftHelper recognize a player that already exists.
            tag = this@SvgaGiftView
            // A single loop, so onFinished fires after one play and advances the queue.
            loops = 1
            callback = object : SVGACallback {
                override fun onPause() {
                    DatingLogger.info(SvgaGiftView.tag, "onPause")
                }

                override fun onRepeat() {
                    DatingLogger.info(SvgaGiftView.tag, "onRepeat")
                }

                override fun onStep(frame: Int, percentage: Double) {
                    DatingLogger.debug(SvgaGiftView.tag, "onStep frame = $frame,percent = $percentage")
                }

                override fun onFinished() {
                    DatingLogger.info(SvgaGiftView.tag, "onFinished")
                    // The flag must be set before the pop, because popBigGiftQueue checks it.
                    viewModel?.setCanShowNext(true)
                    viewModel?.popBigGiftQueue()
                }
            }
        }

        val container = activity.findViewById<View>(viewId)
        if (container is ViewGroup) {
            // Any earlier player or other child is removed first, so the container holds only this
            // view.
            container.removeAllViews()
            container.addView(svgaImageView)
            if (container is FrameLayout) {
                // addView gave the view default FrameLayout params, which are edited in place
                // here: 300×150 dp, bottom gravity, 120 dp above the bottom edge.
                val params = svgaImageView?.layoutParams as FrameLayout.LayoutParams
                params.width = SizeUtils.dp2px(300f)
                params.height = SizeUtils.dp2px(150f)
                params.gravity = Gravity.BOTTOM
                params.bottomMargin = SizeUtils.dp2px(120f)
            }
        }
    }

    private fun bindViewModel(activity: FragmentActivity) {
        // The listener is added once per SvgaGiftView. Each new instance in the same activity adds
        // one more to the shared view model.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(activity).get(BigGiftQueueViewModel::class.java)
            viewModel?.addListener {
                val data = it.data
                // Payloads that are not a UserInfoVo are ignored.
                if (data is UserInfoVo) playGift(activity, data)
            }
        }
    }


    private fun playGift(activity: FragmentActivity, event: UserInfoVo) {
        val animUrl = PrivilegeUtils.getEnterRoomEffect(event.privilege)
        DatingLogger.info(tag, "showBigGiftAnimator,svga:$animUrl")
        // When the URL is null, nothing plays and canShowNext is left unchanged.
        if (animUrl != null) {
            try {
                // The flag is cleared before parsing, so pops triggered while the file loads do
                // not start a second animation.
                viewModel?.setCanShowNext(false)
                val parser = SVGAParser(activity)
                // A malformed URL throws here. The catch then sets canShowNext back to true.
                parser.parse( URL(animUrl),
                    SvgaParseCallback(this,event)
                )
            } catch (e: Exception) {
                DatingLogger.error(tag, "error", e)
                viewModel?.setCanShowNext(true)
            }
        }
    }
}
