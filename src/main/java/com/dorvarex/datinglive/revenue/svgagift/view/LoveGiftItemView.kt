/*
 * Shows a slide-in banner for a dowry gift broadcast whose sender and receiver values are 1 and 2,
 * in either order, with the pair's avatars and a "+" amount. showGiftItem filters each broadcast,
 * bindGiftInfo fills in the avatars and the amount, and showSlideIn animates translationX from off
 * the left edge to zero over 200 ms. hideSlideOut runs the reverse animation, and the hiding flag
 * ensures that overlapping hide calls start only one animation. A broadcast that fails the filter
 * only makes a visible banner invisible, without any animation.
 */
package com.dorvarex.datinglive.revenue.svgagift.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.GiftExtendUtil
import com.dorvarex.datinglive.revenue.util.MoneyFormatter
import com.dorvarex.datinglive.revenue.wallet.widget.LoveGiftAvatarView
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import tv.athena.util.common.SizeUtils

/**
 * @description ：显示情侣系统礼物
 */
class LoveGiftItemView : ConstraintLayout {
    companion object {
        private val TAG = LoveGiftItemView::class.java.simpleName
        fun getLogTag(): String {
            return TAG
        }
    }

    /**
     * True from the start of a hide animation until its end callback; while it is set, further
     * hideSlideOut calls do nothing.
     */
    private var hiding = false
    private lateinit var context: Context

    /**
     * Only logs the start and end of an animation; it is attached to the slide-in animator.
     */
    class LoveGiftAnimatorLogger : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}
        override fun onAnimationEnd(animation: Animator?) {
            DatingLogger.debug(getLogTag(), "onAnimationEnd")
        }

        override fun onAnimationCancel(animation: Animator?) {}
        override fun onAnimationStart(animation: Animator?) {
            DatingLogger.debug(getLogTag(), "onAnimationStart")
        }
    }

    constructor(context: Context) : super(context) {
        this.context = context;
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.context = context;
        initView()
    }

    private fun initView() {
        // The layout is inflated without a parent and added at a fixed 248x48dp size; the view
        // stays invisible until a gift is shown.
        LayoutInflater.from(context)
            .inflate(R.layout.layout_love_gift_item, null, false).let {
                val layoutParams =
                    LayoutParams(tv.athena.util.common.SizeUtils.dp2px(248f), tv.athena.util.common.SizeUtils.dp2px(48f))
                addView(it, layoutParams)
                visibility = View.INVISIBLE
                // Tapping the look-over text opens a fixed web page through WebViewLauncher.
                it.findViewById<TextView>(R.id.love_gift_tv_look_over).setOnClickListener {
                    com.dorvarex.webview.WebViewLauncher.launch(context, "http://events.example/et/topic?pageId=5db680d0bdd0e997ce9f1386&defaultLang=zh&projectName=sample")
                }
            }
    }

    private fun bindGiftInfo(giftInfo: GiftBroInfo, direction: Int) {
        val leftUrl = GiftExtendUtil.getSenderAvatar(giftInfo)
        val rightUrl = GiftExtendUtil.getReceiverAvatar(giftInfo)

        // direction is the sender's value passed from showGiftItem: 1 puts the sender's avatar
        // first, and 2 puts the receiver's avatar first.
        val avatarPair = when (direction) {
            1 -> {
                Pair<String, String>(leftUrl, rightUrl)
            }
            else -> {
                Pair<String, String>(rightUrl, leftUrl)
            }
        }
        findViewById<LoveGiftAvatarView>(R.id.love_gift_avatar).setAvatar(
            avatarPair
        )

        val yuanFen = findViewById<AppCompatTextView>(R.id.love_gift_tv_love_gift_amount)
        val yuanFenValue = GiftExtendUtil.getDowryRevenueAmount(giftInfo)

        // The amount from getDowryRevenueAmount is formatted by MoneyFormatter and shown with a
        // leading "+".
        yuanFen.text = "+" + MoneyFormatter.formatRmbTwoDecimalsFromThousandths(yuanFenValue)
    }

    //缓缓进入
    private fun showSlideIn() {

        // The slide starts 270dp off the left edge, unless the view is already left of its rest
        // position (for example at -100dp during a hide), in which case it slides in from there
        // instead of jumping.
        val translateXStart = if (translationX >= 0) -SizeUtils.dp2px(270f).toFloat() else translationX
        DatingLogger.debug(getLogTag(), "doShowAnimator translateXStart = $translateXStart")
        val animator = ObjectAnimator.ofFloat(this, "translationX", translateXStart, 0f)
        animator.duration = 200
        animator.addListener(LoveGiftAnimatorLogger())
        // Visibility is set before the animator starts so the first frame can be seen.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
        animator.start()
    }

    fun hideSlideOut() {
        // Only a visible banner that is not already hiding starts a hide.
        if (visibility == View.VISIBLE && !hiding) {
            hiding = true
            // A current negative offset is kept as the start point; otherwise the hide starts from
            // the rest position 0.
            val translateXStart = if (translationX < 0) translationX else 0f
            DatingLogger.debug(getLogTag(), "doHideAnimator translateXStart = $translateXStart")
            val animator =
                ObjectAnimator.ofFloat(this, "translationX", translateXStart, -SizeUtils.dp2px(270f).toFloat())
            animator.duration = 200
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    hiding = false
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {}
            })
            setTranslationX(0f);
            animator.start()
        }
    }

    fun showGiftItem(gift: GiftBroInfo?) {
        DatingLogger.debug(
            getLogTag(),
            "showLoveGiftItemAnimator gift.type = ${gift?.giftInfo?.type},expend = ${gift?.expend}"
        )

        // Only dowry gifts with sender and receiver values 1 and 2, in either order, are shown,
        // and the sender's value orders the avatars. Every other case, including a null gift, only
        // hides a visible banner.
        if (gift != null && GiftExtendUtil.isDowryGift(gift)) {
            val from = GiftExtendUtil.getSenderSex(gift)
            val to = GiftExtendUtil.getReceiverSex(gift)
            if (from == 1 && to == 2 || from == 2 && to == 1) {
                bindGiftInfo(gift, from)
                showSlideIn()
            } else {
                if (visibility == View.VISIBLE) {
                    visibility = View.INVISIBLE
                }
            }
        } else {
            if (visibility == View.VISIBLE) {
                visibility = View.INVISIBLE
            }
        }
    }
}
