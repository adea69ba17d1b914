/*
 * A charm counter widget that inflates its own layout and switches between two visual modes. In
 * one mode the wings and the scanning crown are hidden and the background shows. In the other, the
 * wings and crown show and the background is removed. setState applies a mode only when it differs
 * from the stored one. setCharmValue rolls the digits to a new value while pulsing the container,
 * and reset returns to zero and the first mode. Views under an id are looked up once and kept in a
 * map by findCachedView.
 */
package com.galbeto.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.opensource.svgaplayer.SVGAImageView
import com.yy.mobile.rollingtextview.RollingTextView
import com.yy.mobile.rollingtextview.strategy.Direction
import com.yy.mobile.rollingtextview.strategy.SimpleCharOrderStrategy

class CharmAnimView(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val STATE_GONE = 0
        const val STATE_VISIBILITY = 1
    }

    private lateinit var leftWingView: ImageView
    private lateinit var rightWingView: ImageView
    private lateinit var charmContainer: ConstraintLayout
    private lateinit var charmTextView: RollingTextView
    private lateinit var charOrderStrategy: SimpleCharOrderStrategy
    /**
     * Starts at -1, which matches neither constant, so the first setState call is always applied.
     * This holds even though init already draws the STATE_GONE look.
     */
    private var state = -1;

    /**
     * 映射view的缓存view
     */
    private val viewCache by lazy {
        // Keyed by view id. A lookup that returned null is stored as null and retried on the next
        // call.
        HashMap<Int, View>()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.live_charm_value_widget_layout, this).apply {
            this@CharmAnimView.leftWingView = findViewById(R.id.left_wing_iv)
            this@CharmAnimView.rightWingView = findViewById(R.id.right_wing_iv)
            this@CharmAnimView.charmContainer = findViewById(R.id.charm_container)
            this@CharmAnimView.charmTextView = findViewById(R.id.charm_tv)
            this@CharmAnimView.charmTextView.setAnimationDuration(200)
            // For each character position, the roll goes straight from the old character to the
            // new one, scrolling down, with no intermediate digits. Changing 3 to 7 shows only 3
            // then 7.
            this@CharmAnimView.charOrderStrategy = object : SimpleCharOrderStrategy() {
                override fun findCharOrder(sourceChar: Char, targetChar: Char, index: Int, charPool: List<Collection<Char>>): Pair<List<Char>, Direction> {
                    return Pair(mutableListOf<Char>(sourceChar, targetChar), Direction.SCROLL_DOWN)
                }
            }
        }
        leftWingView.visibility = View.INVISIBLE
        rightWingView.visibility = View.INVISIBLE
        findCachedView<View>(R.id.charm_container_bg_iv).visibility = View.VISIBLE
        findCachedView<SVGAImageView>(R.id.charm_crown_scanning).visibility = View.INVISIBLE
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Values other than the two constants are stored, so repeating them is ignored, but no
     * visibility changes.
     */
    fun setState(newState: Int) {
        DatingLogger.info("CharmAnimView", "setState: newState:$newState, oldState:$state")
        if (newState == state) {
            return
        }

        state = newState
        if (state == STATE_GONE) {
            leftWingView.visibility = View.INVISIBLE
            rightWingView.visibility = View.INVISIBLE
            findCachedView<View>(R.id.charm_container_bg_iv).visibility = View.VISIBLE
            findCachedView<SVGAImageView>(R.id.charm_crown_scanning).visibility = View.INVISIBLE
        } else if (state == STATE_VISIBILITY) {
            leftWingView.visibility = View.VISIBLE
            rightWingView.visibility = View.VISIBLE
            findCachedView<View>(R.id.charm_container_bg_iv).visibility = View.GONE
            findCachedView<SVGAImageView>(R.id.charm_crown_scanning).visibility = View.VISIBLE
        }
    }

    fun setCharmValue(charmValue: String) {
        // Cancels any pulse still running from a previous value before deciding whether to start a
        // new one.
        charmContainer.clearAnimation()
        val oldV = charmTextView.text
        DatingLogger.info("CharmAnimView", "setCharmValue: newValue:$charmValue, oldValue:$oldV")
        // Zero is written without a pulse and without setting the char strategy. It is also
        // written even when the text is already zero.
        if (charmValue == "0") {
            charmTextView.text = charmValue
            return
        }
        if (charmTextView.text == charmValue) {
            return
        }
        // The pulse grows the container to 1.2 times its size around its centre over 100 ms. A
        // second animation shrinks it back over 150 ms starting at 100 ms, so the pulse lasts 250
        // ms in all.
        val enlargeAni = ScaleAnimation(1F, 1.2F, 1F, 1.2F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 100
        }
        val strinkAni = ScaleAnimation(1.2F, 1F, 1.2F, 1F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 150
            startOffset = 100
        }
        // Passing true makes both scales share the set's interpolator.
        AnimationSet(true).also { set: AnimationSet ->
            set.addAnimation(enlargeAni)
            set.addAnimation(strinkAni)
        }.let {
            charmContainer.startAnimation(it)
        }

        // The strategy and the digit order are both set again on every animated update.
        charmTextView.setCharStrategy(charOrderStrategy)
        charmTextView.addCharOrder("0123456789")
        charmTextView.setText(charmValue, true)
    }

    /**
     * Passing false sets zero with no roll, before the widget returns to the STATE_GONE look.
     */
    fun reset() {
        charmTextView.setText("0", false)
        setState(STATE_GONE)
    }

    /**********************************************  缓存工具  ********************************************************/

    /**
     * 获取缓存的view
     */
    fun <T : View> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view as T
    }
}
