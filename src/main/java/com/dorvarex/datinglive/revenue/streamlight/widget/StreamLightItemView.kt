/*
 * Shows one sender's gift as a banner row that slides in from the side. The row holds an avatar,
 * names, a gift icon, a white count and a yellow combo number, with background and scan-light
 * images loaded per level from a JSON of URLs. setStreamLightData fills the row and starts the
 * slide-in. addCombo queues later combo steps, which play one at a time because each combo text
 * animation's end polls the next entry. A delayed comboCheckTask, re-posted on slide-in end and on
 * every combo animation start, slides the row out once the queue is empty, resets the combo state
 * and notifies hideListener.
 */
package com.dorvarex.datinglive.revenue.streamlight.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.streamlight.model.ComboStreamLightEvent
import com.dorvarex.datinglive.revenue.streamlight.model.NormalStreamLightEvent
import com.dorvarex.datinglive.revenue.streamlight.model.StreamLightEffect
import com.dorvarex.datinglive.revenue.util.RtlUtil
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.liveplatform.proto.nano.LpfUser
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject
import tv.athena.imageloader.api.IImageCallBack
import tv.athena.klog.api.KLog
import tv.athena.util.common.SizeUtils
import tv.athena.widget.image.CircleImageView

class StreamLightItemView : RelativeLayout {

    private var context: Context

    private var avatarView: CircleImageView? = null

    private var sendUserNameView: TextView? = null

    private var sendGiftNameView: TextView? = null

    var ivGiftIcon: ImageView? = null

    private var whiteNumPicView: WhiteNumPicView? = null

    private var staticComboView: ImageView? = null

    private var yellowNumPicView: YellowNumPicView? = null

    /**
     * Level whose background is showing; processNextCombo reloads images only when a queued
     * entry's level differs, and closing resets it to 0.
     */
    private var lastLevel: Int = 0

    private var scaleCircleView: SVGAImageView? = null

    private var whiteLightView: ScanLightView? = null

    private var yellowLightView: ScanLightView? = null

    /**
     * True from the end of the slide-in until the slide-out starts; queued combos call
     * bombListener only while it is set.
     */
    private var bombEnabled: Boolean = false

    private var backgroundLayout: RelativeLayout? = null

    private var numberAnimator: ValueAnimator? = null

    private var cancelAnimator: ValueAnimator? = null

    private var comboLayout: RelativeLayout? = null

    private var comboAnimatorSet: AnimatorSet? = null

    var hideListener: OnHideListener? = null

    var bombListener: OnBombListener? = null

    private var streamLightEntry: NormalStreamLightEvent? = null

    /**
     * Milliseconds comboCheckTask waits before checking the queue; taken from the entry, then
     * overwritten by every addCombo.
     */
    private var delay: Long = 0

    //record status
    var type: Int? = 1
    /**
     * giftUrl and giftCount remember the last shown icon URL and count, so a repeated value skips
     * reloading the icon or resetting the white number; with giftCount starting at 0, an entry
     * whose count is 0 leaves the number unset.
     */
    var giftUrl: String? = ""
    var giftCount: Int? = 0
    var recieveUid: Long? = 0


    private var logTag: String = "StreamLightItemView"

    /**
     * Number of combo steps, seeded from the entry's times and raised by each addCombo; the combo
     * text animation updates the yellow number only when it is above 1.
     */
    private var comboCount: Int = 1

    /**
     * Latest combo hit count; it is checked against multiples of 5 for bombs at the end of the
     * slide-in.
     */
    private var combo: Long = 1

    /**
     * False while a combo text animation with comboCount above 1 runs, true once it ends; addCombo
     * processes the queue directly only when true, otherwise the running animation's end listener
     * drains it.
     */
    private var comboFinished: Boolean = true

    /**
     * Combo steps waiting to play; addCombo adds, processNextCombo polls one per finished
     * animation, and cancelAnimations clears it.
     */
    private val comboQueue = ConcurrentLinkedQueue<StreamLightEffect>()

    constructor(context: Context) : super(context) {
        this.context = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initViews()
    }

    // hides the item once no further combo is queued
    private val comboCheckTask = Runnable {
        KLog.i(logTag, "comboSize:${comboQueue.size}")
        // While an entry is still queued nothing is re-posted here; the next combo animation start
        // posts a fresh check.
        if (comboQueue.size == 0) {
            playCloseAnim()
        }
    }

    private fun postComboCheck(delayTime: Long) {
        // Removing first keeps at most one pending check, so each call restarts the countdown;
        // with no handler (view not attached) nothing is scheduled.
        this.handler?.removeCallbacks(comboCheckTask)
        this.handler?.postDelayed(comboCheckTask, delayTime)
    }

    private fun initViews() {
        // Inflated without a parent, so the layout's root layout_ attributes are dropped and
        // addView supplies default params.
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_streamlight_item, null, false)
        addView(contentView)
        avatarView = contentView.findViewById(R.id.avatarView) as CircleImageView
        sendUserNameView = contentView.findViewById(R.id.tv_send_user_name) as TextView
        sendGiftNameView = contentView.findViewById(R.id.tv_send_gift_name) as TextView
        ivGiftIcon = contentView.findViewById(R.id.iv_gift_icon) as ImageView
        staticComboView = contentView.findViewById(R.id.tv_static_combo) as ImageView
        backgroundLayout = contentView.findViewById(R.id.rl_bkg) as RelativeLayout
        yellowNumPicView = contentView.findViewById(R.id.tv_combo) as YellowNumPicView
        comboLayout = contentView.findViewById(R.id.rl_combo) as RelativeLayout
        whiteNumPicView = contentView.findViewById(R.id.tv_send_gift_count) as WhiteNumPicView

        whiteLightView = contentView.findViewById(R.id.iv_white_light) as ScanLightView
        yellowLightView = contentView.findViewById(R.id.iv_yellow_light) as ScanLightView
        scaleCircleView = contentView.findViewById(R.id.iv_scale_circle) as SVGAImageView

        // Each combo SVGA plays a single time per load.
        scaleCircleView?.loops = 1
        // Rounds all four corners of both scan lights by 45dp.
        whiteLightView?.setCornerRadii(SizeUtils.dp2px(45f).toFloat(), SizeUtils.dp2px(45f).toFloat(), SizeUtils.dp2px(45f).toFloat()
                , SizeUtils.dp2px(45f).toFloat())
        yellowLightView?.setCornerRadii(SizeUtils.dp2px(45f).toFloat(), SizeUtils.dp2px(45f).toFloat(), SizeUtils.dp2px(45f).toFloat()
                , SizeUtils.dp2px(45f).toFloat())

        // Lets children draw past this view's bounds, which the yellow number needs while it is
        // scaled up to 3x.
        this.clipChildren = false
    }

    /**
     * StreamLight first come
     */
    fun setStreamLightData(streamLightEntry: NormalStreamLightEvent) {
        // Fills the row from a fresh entry and starts the slide-in; the entry's info must be
        // non-null because the combo hits are read with !!.
        this.streamLightEntry = streamLightEntry
        KLog.i(logTag, "StreamLightEntry:${this.streamLightEntry}")
        delay = streamLightEntry.delayTime
        lastLevel = streamLightEntry.lv
        // The background and lights for the entry's level load asynchronously, so they may appear
        // after the slide-in starts.
        updateBackground(lastLevel, streamLightEntry.effectUrl)

        val avatarInfo = LpfUser.UserInfo()
        avatarInfo.avatarUrl = streamLightEntry.getParsedExpend()
        avatarInfo.uid = streamLightEntry.info?.senderuid ?: 0
        avatarInfo.nickName = streamLightEntry.getSenderNickname()
        recieveUid = streamLightEntry.info?.recveruid

        GlideUtils.loadWithPlaceholder(avatarView!!, streamLightEntry.getParsedExpend(), R.drawable.default_img_avatar_bg)
        sendUserNameView?.text = streamLightEntry.getSenderNickname()
        sendGiftNameView?.text = buildReceiverText(streamLightEntry.getReceiverNickname())
        ivGiftIcon?.let {
            // Reloads the icon only for a non-empty URL that differs from the one already loaded.
            if (!TextUtils.isEmpty(streamLightEntry.getStaticIconUrl()) && !giftUrl.equals(streamLightEntry.getStaticIconUrl())) {
                GlideUtils.loadWithPlaceholder(it
                        , streamLightEntry.getStaticIconUrl(), R.drawable.default_img_avatar_bg)
                giftUrl = streamLightEntry.getStaticIconUrl()
            }
        }
        if (giftCount == null || giftCount != streamLightEntry.getCount()) {
            giftCount = streamLightEntry.getCount()
            whiteNumPicView?.setNumber(getDisplayGiftCount(streamLightEntry.getCount()))
        }

        // comboCount and combo start from the entry, so a first entry already at, say, 10 hits
        // shows 10 and bombs at the end of the slide-in.
        comboCount = streamLightEntry.times
        combo = streamLightEntry.info!!.giftComboInfo.comboHits
        yellowNumPicView?.setNumber(combo)

        // Cancels leftover animations and queued combos before the new slide-in.
        showStreamLight(streamLightEntry)
    }

    /**
     * Reads the image URLs under largeSize, borderLight and sweepLight; optString yields an empty
     * string for a missing key, and invalid JSON is logged and leaves the current images.
     */
    private fun updateBackground(level: Int, effectUrlString: String) {
        KLog.i(logTag, "background,type:${level},effectUrl:${effectUrlString}")
        try {
            val jsonObject = JSONObject(effectUrlString)
            val backgroundImageUrl = jsonObject.optString("largeSize")
            val whiteBorderUrl = jsonObject.optString("borderLight")
            val yellowScanUrl = jsonObject.optString("sweepLight")

            if (backgroundLayout != null) {
                GlideUtils.loadDrawable(context, backgroundImageUrl, object : IImageCallBack<Drawable> {
                    override fun onLoadSucceeded(result: Drawable) {
                        // Auto-mirroring makes the background flip itself in right-to-left
                        // layouts, unlike the light bitmaps, which mirrorBitmap flips.
                        result.setAutoMirrored(true)
                        backgroundLayout?.setBackgroundDrawable(result)
                    }

                    override fun onLoadFailed() {
                        KLog.i(logTag, "loadbackground fail")
                    }

                })
            }
            GlideUtils.loadDrawable(context, whiteBorderUrl, object : IImageCallBack<Drawable> {
                override fun onLoadSucceeded(result: Drawable) {
                    // The result is cast to BitmapDrawable; because this runs later as a callback,
                    // the surrounding try does not cover it.
                    whiteLightView?.setBitmap(mirrorBitmap((result as BitmapDrawable).bitmap))
                }

                override fun onLoadFailed() {
                    KLog.i(logTag, "loadBorderLight fail")
                    // A failed load clears the light so a previous level's bitmap is not kept.
                    whiteLightView?.setBitmap(null)
                }
            })
            GlideUtils.loadDrawable(context, yellowScanUrl, object : IImageCallBack<Drawable> {
                override fun onLoadSucceeded(result: Drawable) {
                    yellowLightView?.setBitmap(mirrorBitmap((result as BitmapDrawable).bitmap))
                }

                override fun onLoadFailed() {
                    KLog.i(logTag, "loadSweepLight fail")
                    yellowLightView?.setBitmap(null)
                }
            })
        } catch (ex: Exception) {
            KLog.e(logTag, "updateBackGround error", ex)
        }
    }

    /**
     * In a right-to-left layout, returns a new copy flipped horizontally by a scale of -1 on x;
     * otherwise returns the input itself.
     */
    private fun mirrorBitmap(inputBitmap: Bitmap): Bitmap {
        if (RtlUtil.isRtlLayout().not()) {
            return inputBitmap
        }
        val matrix = Matrix()

        matrix.postScale(-1f, 1f)

        return Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.width, inputBitmap.height, matrix, true)
    }

    /**
     * Slides the row from 230dp off the leading edge (positive in RTL) to its resting place over
     * 200ms.
     */
    private fun playTranslationAnim(streamLightEntry: NormalStreamLightEvent) {
        KLog.i(logTag, "playTranslationAnim,visibility:${this.visibility}")
        if (this.visibility != View.VISIBLE) {
            this.visibility = View.VISIBLE
        }
        var translationENUpAnim: Animator = ObjectAnimator.ofFloat(this, "translationX", -SizeUtils.dp2px(230f).toFloat(), 0f)
        if (RtlUtil.isRtlLayout()) {
            translationENUpAnim = ObjectAnimator.ofFloat(this, "translationX", SizeUtils.dp2px(230f).toFloat(), 0f)
        }
        val animatorSet = AnimatorSet()

        animatorSet.play(translationENUpAnim)
        animatorSet.duration = 200
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            // After the slide-in, lights start, the close countdown begins and bombs are enabled;
            // e.g. combo 10 fires a bomb here, 7 does not.
            override fun onAnimationEnd(animation: Animator?) {
                startScanLights()
                this@StreamLightItemView.postComboCheck(delay)
                if (combo != 0L && combo % 5 == 0L) {
                    bombListener?.onBomb(ivGiftIcon)
                }
                bombEnabled = true
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {
                DatingLogger.info(logTag, "playTranslationAnim onAnimationStart")
            }

        })
        animatorSet.start()
    }

    /**
     * Slides the row out by 230dp toward the leading edge over 200ms, mirroring the slide-in.
     */
    private fun playCloseAnim() {
        KLog.i(logTag, "closeTranslationAnim,visibility:${this.visibility}")
        var translationHideAnim: Animator = ObjectAnimator.ofFloat(this, "translationX", 0f, -SizeUtils.dp2px(230f).toFloat())
        if (RtlUtil.isRtlLayout()) {
            translationHideAnim = ObjectAnimator.ofFloat(this, "translationX", 0f, SizeUtils.dp2px(230f).toFloat())
        }
        val animatorSet = AnimatorSet()

        animatorSet.play(translationHideAnim)
        animatorSet.duration = 200
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                KLog.i(logTag, "closeTranslationAnim end,visibility:${this@StreamLightItemView.visibility}")
                // Resets combo state before hiding, so the next entry starts from 1 hit and level
                // 0 with the default background.
                resetComboState()
                this@StreamLightItemView.visibility = View.INVISIBLE
                hideListener?.onStreamHide()
                this@StreamLightItemView.handler?.removeCallbacks(comboCheckTask)
                stopScanLights()
            }

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {
                // Bombs are blocked as soon as the slide-out begins, before the hide callbacks
                // run.
                bombEnabled = false
                this@StreamLightItemView.hideListener?.onStreamStartHide()
            }

        })
        animatorSet.start()
    }

    private fun startScanLights() {
        // Stopping first keeps a restart, such as on a level change, from stacking two scans.
        stopScanLights()
        whiteLightView?.startScan(600, 150)
        yellowLightView?.startScan(600, 100)
    }

    private fun stopScanLights() {
        whiteLightView?.stopScan()
        yellowLightView?.stopScan()
    }

    /**
     * Value runs 0 to 500 over 500ms, so it tracks elapsed milliseconds: up to 200 the number
     * fades in, shrinks from 3x to 0.85x and slides 100dp inward; after that it grows to 1x. At
     * 100: alpha 0.5, scale 1.925, offset 50dp; at 350: scale 0.925.
     */
    private fun playNumberAnim(startDelay: Long) {
        // Kept hidden during the start delay so it is not seen at full size before the first
        // frame.
        yellowNumPicView?.visibility = View.INVISIBLE
        numberAnimator = ValueAnimator.ofFloat(0f, 500f)
        numberAnimator?.setDuration(500)

        var listenerSize = numberAnimator?.listeners?.size ?: 0

        if (listenerSize == 0) {
            numberAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    val animatedValue = animation?.animatedValue as Float
                    if (yellowNumPicView?.visibility != View.VISIBLE) {
                        yellowNumPicView?.visibility = View.VISIBLE
                    }
                    if (animatedValue <= 200) {
                        yellowNumPicView?.alpha = animatedValue / 200
                        val tempScaleValue = 3f - 2.15f * (animatedValue / 200)
                        yellowNumPicView?.scaleX = tempScaleValue
                        yellowNumPicView?.scaleY = tempScaleValue

                        var tranValue = (1f - animatedValue / 200) * SizeUtils.dp2px(100f).toFloat()
                        if (RtlUtil.isRtlLayout()) {
                            // In right-to-left layouts the number slides in from the other side.
                            tranValue = -tranValue
                        }
                        yellowNumPicView?.translationX = tranValue
                    } else {
                        yellowNumPicView?.alpha = 1f
                        yellowNumPicView?.translationX = 0f
                        val tempScaleValue = (animatedValue - 200) / 300 * 0.15f + 0.85f
                        yellowNumPicView?.scaleX = tempScaleValue
                        yellowNumPicView?.scaleY = tempScaleValue
                    }
                }

            })
        }

        // showStreamLight passes 200, so the number starts as the 200ms slide-in ends.
        numberAnimator?.startDelay = startDelay
        numberAnimator?.start()
    }

    private fun showStreamLight(streamLightEntry: NormalStreamLightEvent) {
        cancelAnimations()
        playTranslationAnim(streamLightEntry)
        playNumberAnim(200)
    }

    /**
     * combo is updated at once while the step waits in the queue; processing starts now only if no
     * combo text animation is running.
     */
    fun addCombo(comboStreamLightEvent: ComboStreamLightEvent) {
        combo = comboStreamLightEvent.combo
        comboCount++
        delay = comboStreamLightEvent.delay
        val effectEntry = StreamLightEffect()
        effectEntry.combo = combo
        effectEntry.effectUrl = comboStreamLightEvent.effectUrl
        effectEntry.level = comboStreamLightEvent.level
        comboQueue.add(effectEntry)
        KLog.i(logTag, "playCombo,combo:${combo},level:${comboStreamLightEvent.level},delay:${comboStreamLightEvent.delay}")
        if (comboFinished) {
            KLog.i(logTag, "comboFinish animate")
            processNextCombo()
        }
    }

    /**
     * An empty queue returns without effect, which ends the chain started by the combo animation's
     * end listener.
     */
    private fun processNextCombo() {
        val effectEntry = comboQueue.poll()
        if (null != effectEntry) {
            showComboEffect(effectEntry.combo)
            if (bombEnabled) {
                // Only nonzero multiples of 5 bomb, e.g. 15 yes and 16 no, and only after the
                // slide-in has finished.
                if (effectEntry.combo != 0L && effectEntry.combo % 5 == 0L) {
                    bombListener?.onBomb(ivGiftIcon)
                }
            } else {
                KLog.i(logTag, "notOpen notBomb")
            }
            KLog.i(logTag, "effect.level:${effectEntry.level},lastLevel:${lastLevel}")
            // A new level reloads the images and restarts the scan lights; an unchanged level
            // keeps both.
            if (effectEntry.level != lastLevel) {
                updateBackground(effectEntry.level, effectEntry.effectUrl)
                startScanLights()
            }
            lastLevel = effectEntry.level
        }
    }

    /**
     * Picks the ring animation by hit count: below 2 none, 2 to 10 the first file, 11 to 20 the
     * second, 21 to 30 the third, above 30 the fourth; e.g. 15 plays combonum2.svga.
     */
    private fun showComboEffect(combo: Long) {
        if (combo >= 2) {
            when {
                combo < 11 -> {
                    loadSvga("combonum1.svga")
                }
                combo < 21 -> {
                    loadSvga("combonum2.svga")
                }
                combo < 31 -> {
                    loadSvga("combonum3.svga")
                }
                else -> {
                    loadSvga("combonum4.svga")
                }
            }
        }
        // The number pulse runs even when no ring is shown, since its end listener is what keeps
        // the queue moving.
        yellowNumPicView?.let {
            playComboTextAnim(combo, it)
        }

    }

    /**
     * Stops and clears the running ring before parsing the asset asynchronously; a null name does
     * nothing.
     */
    private fun loadSvga(assetsUrl: String?) {
        if (assetsUrl != null) {
            try {
                scaleCircleView?.stopAnimation(true)
                SVGAParser(context).parse(assetsUrl, SvgaCallback(this))
            } catch (ex: Exception) {
                KLog.e(logTag, "error", ex)
            }
        }
    }

    private fun buildReceiverText(receiverName: String?): String {
        return context.getString(R.string.streamlight_send_receiver, receiverName)
    }

    /**
     * Pulses the view from 1.5x back to 1x over 300ms; a new AnimatorSet is built on every call.
     */
    fun playComboTextAnim(comboNumber: Long, view: View) {
        comboAnimatorSet = AnimatorSet()
        var comboScaleXAnim: Animator = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1f)
        var comboScaleYAnim: Animator = ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1f)

        comboAnimatorSet?.play(comboScaleXAnim)?.with(comboScaleYAnim)

        comboAnimatorSet?.setDuration(300)

        var listenerSize = comboAnimatorSet?.listeners?.size ?: 0

        if (listenerSize == 0) {
            comboAnimatorSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    KLog.i(logTag, "comboTextFinish auto animate")
                    // Marking the combo finished before polling lets a combo added later start at
                    // once if the queue is now empty.
                    comboFinished = true
                    processNextCombo()
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {
                    // Each combo restarts the close countdown, so the row stays up while combos
                    // keep arriving within delay.
                    postComboCheck(delay)
                    // The number and comboFinished change only past the first step, so with
                    // comboCount at 1 the flag keeps its value.
                    if (comboCount > 1) {
                        Log.d(logTag, "combo number is ${comboNumber}")
                        comboFinished = false
                        yellowNumPicView?.setNumber(comboNumber)
                    }
                }
            })
        }

        comboAnimatorSet?.start()
    }

    /**
     * Restores the defaults used between entries; the level is reset to 0, so the next queued
     * level other than 0 reloads images.
     */
    private fun resetComboState() {
        comboCount = 1
        combo = 1
        backgroundLayout?.setBackgroundResource(R.drawable.bg_img_1)
        lastLevel = 0
    }

    /**
     * Clears every source of later callbacks from a previous entry: the number animator, pending
     * close check, queued combos and the ring.
     */
    private fun cancelAnimations() {
        if (numberAnimator != null) {
            numberAnimator?.removeAllListeners()
            numberAnimator?.removeAllUpdateListeners()
            numberAnimator?.cancel()
            numberAnimator = null
        }
        if (cancelAnimator != null) {
            cancelAnimator?.removeAllUpdateListeners()
            cancelAnimator?.cancel()
            cancelAnimator = null
        }
        stopScanLights()
        this.handler?.removeCallbacks(comboCheckTask)
        comboQueue.clear()
        scaleCircleView?.stopAnimation(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending combo check, so nothing closes or updates the view after detach.
        handler?.removeCallbacks(comboCheckTask)
        // The combo set is cancelled here because cancelAnimations leaves it running.
        comboAnimatorSet?.cancel()
        cancelAnimations()
    }

    private fun getDisplayGiftCount(giftCount: Int): Int {
        return giftCount
    }

    /**
     * onStreamStartHide fires when the slide-out begins and onStreamHide after the row is
     * invisible.
     */
    interface OnHideListener {
        fun onStreamHide()
        fun onStreamStartHide()
    }

    /**
     * Receives the gift icon so the listener can run its effect over it.
     */
    interface OnBombListener {
        fun onBomb(bombView: ImageView?)
    }

    companion object {

        /**
         * Being nested in the companion it holds no outer reference, and the weak reference lets a
         * view detached during parsing be collected, in which case the result is dropped.
         */
        private class SvgaCallback(streamLightItemView: StreamLightItemView) : SVGAParser.ParseCompletion {
            private val viewRef = WeakReference<StreamLightItemView>(streamLightItemView)

            override fun onComplete(videoItem: SVGAVideoEntity) {
                viewRef.get()?.apply {
                    scaleCircleView?.setVideoItem(videoItem)
                    scaleCircleView?.startAnimation()
                    KLog.i(logTag, "show svga")
                }
            }

            override fun onError() {
                viewRef.get()?.apply {
                    KLog.i(logTag, "parse svga error")
                }
            }

        }
    }
}
