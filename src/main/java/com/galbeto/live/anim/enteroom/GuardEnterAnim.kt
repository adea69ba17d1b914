/*
 * Plays a one-shot SVGA entrance animation for a guard event inside a container of a
 * FragmentActivity. attachTo must run first: it gets the activity-scoped GuardAnimViewModel,
 * registers a callback that passes each ShouHuVO item to playSvga, and puts a new SVGAImageView
 * into the container. playSvga clears the view model's can-show-next flag and parses the remote
 * SVGA. The parse completion fills in both avatars and a highlighted caption, then starts
 * playback. The flag is set back to true when playback finishes, when parsing reports an error, or
 * when starting the parse throws; only a finished playback also pops the queue.
 */
package com.galbeto.live.anim.enteroom

import android.graphics.Color
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.anim.AnimCallback
import com.galbeto.live.anim.guard.GuardAnimViewModel
import com.galbeto.live.bean.ShouHuVO
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.common.BasicConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference
import java.net.URL

/**
 * 守护进场动画
 *
 */
class GuardEnterAnim {
    companion object {
        /**
         * Holds the anim only weakly, so if it has been collected, onComplete and onError both do
         * nothing, and the flag is not reset either.
         */
        private class GuardSvgaParseCompletion(svgaGiftView: GuardEnterAnim, private val shouHuVO: ShouHuVO) : SVGAParser.ParseCompletion {

            private val viewRef = WeakReference<GuardEnterAnim>(svgaGiftView)

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val giftView = viewRef.get()
                if (giftView != null) {
                    val dynamicEntity = SVGADynamicEntity()


                    // The keys key1, key2 and key3 must match the image and text slots named
                    // inside the SVGA file; a missing avatar is passed as an empty string.
                    dynamicEntity.setDynamicImage(shouHuVO.sender?.avatar ?: "", "key1")
                    dynamicEntity.setDynamicImage(shouHuVO.recevier?.avatar ?: "", "key2")
                    val string = BasicConfig.mContext.getString(R.string.congratulation_get_guard)
                    val format = String.format(string, shouHuVO.sender?.nickName, shouHuVO.recevier?.nickName)
                    val spannableStringBuilder = SpannableStringBuilder(format)
                    // The span offsets assume the formatted text starts with the sender nickname
                    // and the receiver nickname begins five characters after it; for example,
                    // sender "Ann" colours 0..3 and receiver "Bo" colours 8..10.
                    val start = (shouHuVO.sender?.nickName?.length ?: 0)
                    spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#F0FF00")), 0, (shouHuVO.sender?.nickName?.length ?: 0), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#F0FF00")), start + 5, (shouHuVO.recevier?.nickName?.length ?: 0) + start + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    val textPaint = TextPaint()
                    //设置画笔颜色为白色
                    textPaint.color = Color.WHITE
                    //设置字体大小为18
                    textPaint.textSize = 18f
                    val staticLayout = StaticLayout(spannableStringBuilder, 0, spannableStringBuilder.length, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)

                    dynamicEntity.setDynamicText(staticLayout, "key3")
                    val drawable = SVGADrawable(videoItem, dynamicEntity)

                    giftView.svgaView?.setImageDrawable(drawable)
                    giftView.svgaView?.startAnimation()
                    DatingLogger.info(TAG, "showBigGiftAnimator onComplete ,shouHuVO:$shouHuVO")
                }
            }

            override fun onError() {
                val giftView = viewRef.get()
                if (giftView != null) {
                    DatingLogger.info(TAG, "parse svga error")
                    // Only the flag is reset here; unlike onFinished, the queue is not popped.
                    giftView.viewModel?.setCanShowNext(true)
                }
            }
        }

        private val TAG = GuardEnterAnim::class.java.simpleName
    }

    private var svgaView:SVGAImageView? = null
    private var viewModel: GuardAnimViewModel? = null

    /**
     * Replaces whatever the layoutId container holds; if that id is missing or is not a ViewGroup,
     * the view is still created but never added.
     */
    fun attachTo(activity: FragmentActivity, layoutId: Int) {
        initViewModel(activity)

        svgaView = SVGAImageView(activity)
        svgaView?.tag = this@GuardEnterAnim
        // A single loop makes onFinished fire once per entry, and that call is what releases the
        // next queued item.
        svgaView?.loops = 1
        svgaView?.callback = object : AnimCallback() {
            override fun onFinished() {
                DatingLogger.info(TAG, "onFinished")

                viewModel?.setCanShowNext(true)

                viewModel?.popBigGiftQueue()


            }
        }
        val anchor = activity.findViewById<View>(layoutId) as? ViewGroup
        anchor?.removeAllViews()
        anchor?.addView(svgaView)
    }

    private fun playSvga(activity: FragmentActivity, shouHuVO: ShouHuVO) {
        DatingLogger.info(TAG, "showBigGiftAnimator,shouHuVO:$shouHuVO")
        val svgaUrl = shouHuVO.svgaUrl
        if (svgaUrl != null) {
            try {
                // Blocks further items until this one finishes or fails; a null svgaUrl skips this
                // step and leaves the flag as it was.
                viewModel?.setCanShowNext(false)

                val svgaParser = SVGAParser(activity)

                svgaParser.parse(URL(svgaUrl), GuardSvgaParseCompletion(this, shouHuVO))

            } catch (e: Exception) {
                DatingLogger.error(TAG, "error", e)
                viewModel?.setCanShowNext(true)
            }

        }
    }

    private fun initViewModel(activity: FragmentActivity) {
        // This check keeps repeated attachTo calls from registering the play callback more than
        // once.
        if (null == viewModel) {
            viewModel = ViewModelProviders.of(activity).get(GuardAnimViewModel::class.java)

            viewModel!!.addCallback {
                if (it.data is ShouHuVO) {
                    playSvga(activity, it.data)
                }
            }
        }
    }


}
