/*
 * Plays a one-shot SVGA crown animation in a container view whenever the activity-scoped
 * GrabCrownViewModel reports an "end" event. attachToContainer must run first: it registers the
 * observer and puts the player view into the container. Each event waits a configured delay, then
 * picks one of two animations. It downloads and parses the chosen SVGA, fills its keyed image and
 * text slots with user avatars and a styled StaticLayout, and plays it on the shared svgaView.
 * Both show methods skip playback if the activity is gone or svgaView was never attached.
 */
package com.galbeto.live.anim.grabcrown

import android.graphics.Color
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.anim.AnimCallback
import com.galbeto.live.viewmodel.GrabCrownViewModel
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.GrabCrownBroadUnicast
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * 抢皇冠动画
 */
class CrownAnimator {

    /**
     * Shared player replaced on every attachToContainer call; it stays null until then, so every
     * later svgaView?. call does nothing before attachment.
     */
    private var svgaView: SVGAImageView? = null
    /**
     * Kept so initViewModel registers the observer only once per animator, even if
     * attachToContainer is called again.
     */
    private var viewModel: GrabCrownViewModel? = null

    fun attachToContainer(activity: FragmentActivity, containerId: Int) {
        initViewModel(activity)
        // loops = 1 plays each animation a single time; the tag ties the view back to this
        // animator.
        svgaView = SVGAImageView(activity).apply {
            tag = this@CrownAnimator
            loops = 1
            callback = AnimCallback()
        }
        (activity.findViewById<View>(containerId) as? ViewGroup)?.let {
            it.removeAllViews()
            it.addView(svgaView)
        }
    }

    private fun initViewModel(activity: FragmentActivity) {
        if (viewModel == null) {
            // ViewModelProviders.of(activity) scopes the model to the activity; the observer
            // follows the activity's lifecycle.
            viewModel = ViewModelProviders.of(activity).get(GrabCrownViewModel::class.java).apply {
                grabCrownEvent.observe(activity, CrownViewModelObserver(activity))
            }
        }
    }

    /**
     * Receives every grabCrownEvent value and casts it to GrabCrownBroadUnicast before handling
     * it.
     */
    private inner class CrownViewModelObserver(private val activity: FragmentActivity) : Observer<Any> {
        override fun onChanged(result: Any?) {
            handleBroadcast(result as GrabCrownBroadUnicast?)
        }

        private fun handleBroadcast(grabCrownBroadData: GrabCrownBroadUnicast?) {
            // Events whose eventType is not "end", and null values, are ignored.
            if (grabCrownBroadData != null && grabCrownBroadData.eventType == "end") {
                DatingLogger.debug(logTag, "initViewModel grabCrownBroadData end = $grabCrownBroadData")
                svgaView?.postDelayed({
                    // The delay can outlast the activity, so existence and crownUser are checked
                    // again when the posted block runs.
                    if (StatusBarUtils.isActivityExist(activity) && grabCrownBroadData.crownUser != null) {
                        val bigCrownUrl = grabCrownBroadData.crownBigUrl
                        // A non-empty crownBigUrl takes precedence; the angleUrl branch runs only
                        // when it is null or empty.
                        if (!bigCrownUrl.isNullOrEmpty()) {
                            loadSingleCrownSvga(activity, bigCrownUrl, grabCrownBroadData.crownUser!!)
                            HiidoEventReporter.reportIntAH(1)
                        } else {
                            val angleUrl = grabCrownBroadData.angleUrl
                            // The second branch needs a non-empty angleUrl, a top contributor and
                            // a score above zero. A score of 0 or a missing contributor plays
                            // nothing.
                            if (!angleUrl.isNullOrEmpty() && grabCrownBroadData.topContributionUser != null && grabCrownBroadData.topContributionScore != null && grabCrownBroadData.topContributionScore!! > 0) {
                                loadBigCrownSvga(activity, angleUrl, grabCrownBroadData.crownUser!!, grabCrownBroadData.topContributionUser!!, grabCrownBroadData.topContributionScore!!)
                                HiidoEventReporter.reportIntAH(2)
                            }
                        }
                    }
                }, GrabCrownAnimManager.getCrownAnimDelay())
            }
        }
    }

    /**
     * The parse result arrives through the callback; a malformed URL throws and is logged, and
     * parse errors go to the empty onError, so nothing plays.
     */
    private fun loadBigCrownSvga(activity: FragmentActivity, svgaUrl: String?, crownUser: UserInfo, topContributionUser: UserInfo, topContributionScore: Double) {
        if (!TextUtils.isEmpty(svgaUrl)) {
            try {
                SVGAParser(/*context = */activity).parse(
                    /*url = */URL(/*spec = */svgaUrl),
                    /*callback = */object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            showBigCrownSvga(activity, crownUser, topContributionUser, topContributionScore, videoItem)
                        }

                        override fun onError() {
                        }
                    }
                )
            } catch (e: Exception) {
                DatingLogger.error(logTag, "error", e)
            }
        }
    }

    private fun showBigCrownSvga(
        activity: FragmentActivity,
        crownUser: UserInfo,
        topContributionUser: UserInfo,
        topContributionScore: Double,
        videoItem: SVGAVideoEntity
    ) {
        DatingLogger.info(logTag, "showBigCrownAnim svga")
        // The parse finishes later, so the activity and view attachment are checked again before
        // touching the view.
        if (!StatusBarUtils.isActivityExist(activity) || svgaView?.parent == null) {
            return
        }
        val dynamicEntity = SVGADynamicEntity();
        // key1 holds the top contributor's avatar and key2 the crown user's avatar in the SVGA's
        // dynamic slots.
        dynamicEntity.setDynamicImage(/* imgUrl = */topContributionUser.avatar, /* forKey = */"key1");
        dynamicEntity.setDynamicImage(/*imgUrl = */crownUser.avatar, /*forKey = */"key2");
        val textStr = activity.getString(R.string.congratulation_get_angel)
        val text = String.format(textStr, topContributionUser.nickName, crownUser.nickName)
        val spannableString = SpannableStringBuilder(text).apply {
            setSpan(ForegroundColorSpan(Color.parseColor("#F0FF00")), 0, topContributionUser.nickName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The second span starts five characters after the first name ends. With nicknames
            // "Ann" (3) and "Bo" (2), spans cover 0–3 and 8–10.
            val start = topContributionUser.nickName.length + 5
            val end = start + crownUser.nickName.length
            setSpan(ForegroundColorSpan(Color.parseColor("#F0FF00")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val textPaint = TextPaint().apply {
            color = android.graphics.Color.WHITE
            textSize = 18f
        }
        // Width 0 is passed as-is; the layout is handed to the SVGA under key3 rather than drawn
        // here.
        val drawText = StaticLayout(spannableString, 0, spannableString.length, textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
        dynamicEntity.setDynamicText(/*textLayout = */drawText, /* forKey = */"key3");
        val drawable = SVGADrawable(videoItem, dynamicEntity)
        svgaView?.apply {
            setImageDrawable(drawable)
            startAnimation()
        }
    }

    /**
     * Same download-and-parse flow as loadBigCrownSvga, ending in the single-avatar animation
     * instead.
     */
    private fun loadSingleCrownSvga(activity: FragmentActivity, svgaUrl: String?, crownUser: UserInfo) {
        if (!TextUtils.isEmpty(svgaUrl)) {
            try {
                SVGAParser(/*context = */activity).parse(
                    /*url = */URL(/*spec = */svgaUrl),
                    /*callback = */object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            showSingleCrownSvga(activity, crownUser, videoItem)
                        }

                        override fun onError() {
                        }
                    }
                )
            } catch (e: Exception) {
                DatingLogger.error(logTag, "error", e)
            }
        }
    }

    private fun showSingleCrownSvga(
        activity: FragmentActivity,
        crownUser: UserInfo,
        videoItem: SVGAVideoEntity
    ) {
        DatingLogger.info(logTag, "showBigCrownAnim svga")
        if (!StatusBarUtils.isActivityExist(activity) || svgaView?.parent == null) {
            return
        }
        val dynamicEntity = SVGADynamicEntity();
        dynamicEntity.setDynamicImage(/* imgUrl = */crownUser.avatar, /* forKey = */"key1");
        // The nickname is padded with sixteen leading spaces and two trailing spaces before being
        // formatted into the resource string.
        val textStr = activity.getString(R.string.congratulation_get_crown, "                " + crownUser.nickName + "  ")
        val spannableString = SpannableStringBuilder(textStr).apply {
            // Covers from index 2 up to five characters before the end. For a 30-character string,
            // characters 2–24 are white and the rest keep the paint colour.
            setSpan(ForegroundColorSpan(Color.WHITE), 2, textStr.length - 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        val textPaint = TextPaint().apply {
            color = Color.parseColor("#FFE671")
            textSize = 22f
        }
        // Unlike the two-user variant, this text is left-aligned, larger, and placed in slot key2
        // beside the avatar in key1.
        val drawText = StaticLayout(spannableString, 0, spannableString.length, textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        dynamicEntity.setDynamicText(/*textLayout = */drawText, /* forKey = */"key2");
        val drawable = SVGADrawable(videoItem, dynamicEntity)
        svgaView?.apply {
            setImageDrawable(drawable)
            startAnimation()
        }
    }

    companion object {
        private val logTag = CrownAnimator::class.java.simpleName
    }
}
