/*
 * Builds a combo button whose click tells the listener, plays a short pulse where the inflated
 * circles grow, the whole view shrinks and eight bubbles fly out, and restarts a countdown shown
 * in a text view. initViews inflates the layout, finds the child views, hides the bubbles and
 * builds every animator once. The playing flag is shared between the start and end listener on
 * minAnimator and startAnimators, so a click during a pulse restarts only the countdown. The
 * CountDownTask callbacks update the text and report the finish, and detaching stops the task and
 * cancels every animator.
 */
package com.dorvarex.datinglive.revenue.combo.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.CountDownTask
import tv.athena.util.common.SizeUtils

/**
 * Combo button: each click plays a pulse and bubble animation and restarts the countdown.
 */
class ComboView : FrameLayout, View.OnClickListener, CountDownTask.Callback {

    companion object {
        /**
         * Passed to CountDownTask as its first argument; countDown writes whatever seconds it
         * reports into tv_count_down.
         */
        val countDownSeconds = 30

        /**
         * Duration in milliseconds of every AnimatorSet here, so one pulse lasts 100 ms; also
         * passed to CountDownTask.
         */
        val animationDuration = 100L
    }

    /**
     * Built on first use, which is the first click, startCountDown or detach; setCallback returns
     * the task, so the lazy value is the task wired to this view.
     */
    private val mCountDownTask by lazy {
        CountDownTask(countDownSeconds, animationDuration)
                .setCallback(this)
    }

    var gradientCircleView1: GradientCircleView? = null

    var gradientCircleView2: GradientCircleView? = null

    var gradientCircleView3: GradientCircleView? = null

    var maxAnimator1: AnimatorSet? = null

    var maxAnimator2: AnimatorSet? = null

    var minAnimator: AnimatorSet? = null

    /**
     * True from minAnimator's start to its end; startAnimators skips the pulse while it is set.
     */
    var playing = false

    var listener: OnclickListener? = null

    var paopao1: GradientCircleView? = null
    var paopao2: GradientCircleView? = null
    var paopao3: GradientCircleView? = null
    var paopao4: GradientCircleView? = null
    var paopao5: GradientCircleView? = null
    var paopao6: GradientCircleView? = null
    var paopao7: GradientCircleView? = null
    var paopao8: GradientCircleView? = null
    var border: GradientCircleView? = null

    /**
     * Holds one AnimatorSet per bubble view that was found in the layout.
     */
    var paopaoAnimators: MutableList<AnimatorSet> = mutableListOf()

    /**
     * Set in both constructors before initViews runs, since inflation reads it.
     */
    private lateinit var context: Context
    private var countDownText: TextView? = null
    private var comboText: TextView? = null

    constructor(context: Context) : super(context) {
        this.context = context
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context
        initViews()
    }

    private fun initViews() {
        // With no parent at inflation, the root's XML layout attributes are dropped and addView
        // gives it default FrameLayout params.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_combo_view, null, false)
        addView(view)
        countDownText = view.findViewById<TextView>(R.id.tv_count_down)
        comboText = view.findViewById<TextView>(R.id.tv_combo)
        gradientCircleView1 = view.findViewById(R.id.gcv_1)
        gradientCircleView2 = view.findViewById(R.id.gcv_2)
        gradientCircleView3 = view.findViewById(R.id.gcv_3)
        paopao1 = view.findViewById(R.id.paopao1)
        paopao2 = view.findViewById(R.id.paopao2)
        paopao3 = view.findViewById(R.id.paopao3)
        paopao4 = view.findViewById(R.id.paopao4)
        paopao5 = view.findViewById(R.id.paopao5)
        paopao6 = view.findViewById(R.id.paopao6)
        paopao7 = view.findViewById(R.id.paopao7)
        paopao8 = view.findViewById(R.id.paopao8)
        // Bubbles stay hidden until minAnimator's start listener shows them.
        paopao1?.visibility = GONE
        paopao2?.visibility = GONE
        paopao3?.visibility = GONE
        paopao4?.visibility = GONE
        paopao5?.visibility = GONE
        paopao6?.visibility = GONE
        paopao7?.visibility = GONE
        paopao8?.visibility = GONE
        border = view.findViewById(R.id.gcv_bord)

        // Lets the inflated child draw past this view's bounds.
        clipChildren = false
        initAnimators()
        setOnClickListener(this)
    }

    /**
     * Every click notifies the listener and restarts the countdown, even when the pulse is skipped
     * because one is already playing.
     */
    override fun onClick(v: View?) {
        listener?.onClick()
        startAnimators()
        mCountDownTask.reset()?.start()
    }

    fun startCountDown() {
        mCountDownTask.reset()?.start()
    }

    /**
     * The null checks make each set be built only once. Clearing listeners before adding keeps
     * exactly one visibility listener on minAnimator.
     */
    private fun initAnimators() {
        if (maxAnimator1 == null) {
            maxAnimator1 = AnimatorSet()
            val sx1 = ObjectAnimator.ofFloat(gradientCircleView1, "scaleX", 1f, 1.3f, 1f)
            val sy1 = ObjectAnimator.ofFloat(gradientCircleView1, "scaleY", 1f, 1.3f, 1f)
            maxAnimator1?.duration = animationDuration
            maxAnimator1?.play(sx1)?.with(sy1)
        }
        if (maxAnimator2 == null) {
            maxAnimator2 = AnimatorSet()
            val sx2 = ObjectAnimator.ofFloat(gradientCircleView2, "scaleX", 1f, 1.2f, 1f)
            val sy2 = ObjectAnimator.ofFloat(gradientCircleView2, "scaleY", 1f, 1.2f, 1f)
            maxAnimator2?.duration = animationDuration
            maxAnimator2?.play(sx2)?.with(sy2)
        }

        if (minAnimator == null) {
            minAnimator = AnimatorSet()
            // Animates this view itself: it shrinks to 90% and comes back within 100 ms while the
            // inner circles grow.
            val sx3 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.9f, 1f)
            val sy3 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.9f, 1f)
            minAnimator?.duration = animationDuration
            minAnimator?.play(sx3)?.with(sy3)
        }
        createPaopaoAnimators()

        minAnimator?.removeAllListeners()
        minAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Cancelling an AnimatorSet also calls onAnimationEnd, so detach clears playing and
            // hides these views too.
            override fun onAnimationEnd(animation: Animator?) {
                playing = false
                gradientCircleView1?.visibility = View.GONE
                gradientCircleView2?.visibility = View.GONE
                paopao1?.visibility = GONE
                paopao2?.visibility = GONE
                paopao3?.visibility = GONE
                paopao4?.visibility = GONE
                paopao5?.visibility = GONE
                paopao6?.visibility = GONE
                paopao7?.visibility = GONE
                paopao8?.visibility = GONE
                border?.visibility = GONE
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                playing = true
                gradientCircleView1?.visibility = View.VISIBLE
                gradientCircleView2?.visibility = View.VISIBLE
                paopao1?.visibility = VISIBLE
                paopao2?.visibility = VISIBLE
                paopao3?.visibility = VISIBLE
                paopao4?.visibility = VISIBLE
                paopao5?.visibility = VISIBLE
                paopao6?.visibility = VISIBLE
                paopao7?.visibility = VISIBLE
                paopao8?.visibility = VISIBLE
                border?.visibility = VISIBLE
            }


        })
    }

    /**
     * Each call appends to paopaoAnimators without clearing it. The offsets send bubbles 1 and 2
     * up-left, 3 and 4 up-right, 5 and 6 down-right, and 7 and 8 down-left, each 8 dp on both
     * axes.
     */
    fun createPaopaoAnimators() {
        paopao1?.let {
            paopaoAnimators.add(createBubbleAnimator(it, -SizeUtils.dp2px(8F).toFloat(), -SizeUtils.dp2px(8F).toFloat()))
        }
        paopao2?.let {
            paopaoAnimators.add(createBubbleAnimator(it, -SizeUtils.dp2px(8F).toFloat(), -SizeUtils.dp2px(8F).toFloat()))
        }
        paopao3?.let {
            paopaoAnimators.add(createBubbleAnimator(it, SizeUtils.dp2px(8F).toFloat(), -SizeUtils.dp2px(8F).toFloat()))
        }
        paopao4?.let {
            paopaoAnimators.add(createBubbleAnimator(it, SizeUtils.dp2px(8F).toFloat(), -SizeUtils.dp2px(8F).toFloat()))
        }
        paopao5?.let {
            paopaoAnimators.add(createBubbleAnimator(it, SizeUtils.dp2px(8F).toFloat(), SizeUtils.dp2px(8F).toFloat()))
        }
        paopao6?.let {
            paopaoAnimators.add(createBubbleAnimator(it, SizeUtils.dp2px(8F).toFloat(), SizeUtils.dp2px(8F).toFloat()))
        }
        paopao7?.let {
            paopaoAnimators.add(createBubbleAnimator(it, -SizeUtils.dp2px(8F).toFloat(), SizeUtils.dp2px(8F).toFloat()))
        }
        paopao8?.let {
            paopaoAnimators.add(createBubbleAnimator(it, -SizeUtils.dp2px(8F).toFloat(), SizeUtils.dp2px(8F).toFloat()))
        }
    }

    /**
     * Translation starts at 0 on every run, so a bubble left at its offset by the last pulse snaps
     * back when the next one starts. The five alpha values are evenly spaced, so the bubble stays
     * opaque until 75% of the duration, then fades out over the last 25 ms.
     */
    fun createBubbleAnimator(view: View, tX: Float, tY: Float): AnimatorSet {
        val set = AnimatorSet()
        val sX = ObjectAnimator.ofFloat(view, "translationX", 0f, tX)
        val sY = ObjectAnimator.ofFloat(view, "translationY", 0f, tY)
        val sA = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f, 1f, 1f, 0f)
        set.play(sX).with(sY).with(sA)
        set.duration = animationDuration
        return set
    }

    override fun countDownStart(tag: String) {
    }

    override fun countDownFinish(tag: String) {
        listener?.onCountDownFinished()
    }

    /**
     * Shows the reported seconds as plain digits, with no formatting.
     */
    override fun countDown(sec: Int, tag: String) {
        countDownText?.text = sec.toString()
    }

    /**
     * The three sets and the bubbles start together with equal durations, so they end together
     * with minAnimator's end listener.
     */
    private fun startAnimators() {
        if (!playing) {
            maxAnimator1?.start()
            maxAnimator2?.start()
            minAnimator?.start()
            paopaoAnimators.forEach {
                it.start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The callback is cleared before stopping, so whatever stop reports no longer reaches this
        // view's text or listener.
        mCountDownTask.setCallback(null).stop()
        maxAnimator1?.cancel()
        maxAnimator2?.cancel()
        minAnimator?.cancel()
        paopaoAnimators.forEach { it.cancel() }
    }

    /**
     * onClick fires on every tap of the view. onCountDownFinished fires when the task reports its
     * finish.
     */
    interface OnclickListener {
        fun onClick()

        fun onCountDownFinished()
    }
}
