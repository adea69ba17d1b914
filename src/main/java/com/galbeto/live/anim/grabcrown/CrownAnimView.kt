/*
 * Stacks a background SVGA and a crown SVGA over a charm view, all inflated from
 * item_crown_anim_view. showCrownAnim plays the background once and then clears it. It plays the
 * crown intro once, then switches the crown to nextItem with loops 0, which SVGAImageView repeats,
 * and remembers a pending item. hideCrownAnim stops the crown, plays that pending item once, then
 * clears the crown and the pending item. The other methods pass state, value, visibility and reset
 * on to the charm view.
 */
package com.galbeto.live.anim.grabcrown

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galbeto.live.anim.AnimCallback
import com.galbeto.live.widget.CharmAnimView
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

class CrownAnimView : FrameLayout {


    companion object {
        private val TAG = CrownAnimView::class.java.simpleName
    }

    private var bgSvga: SVGAImageView? = null
    private var crownSvga: SVGAImageView? = null

    /**
     * Exit item played by hideCrownAnim; each showCrownAnim call sets it, and it is cleared when
     * that exit finishes.
     */
    private var pendingVideoItem: SVGAVideoEntity? = null

    /**
     * Every constructor assigns this through initViews before any charm method can run.
     */
    lateinit var charmAnimView:CharmAnimView

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflated with attachToRoot false and then added by hand, so the content becomes the only
        // child of this FrameLayout.
        val content = LayoutInflater.from(context).inflate(R.layout.item_crown_anim_view, this, false)
        addView(content)

        bgSvga = content.findViewById(R.id.item_crown_anim_view_bg)
        crownSvga = content.findViewById(R.id.item_crown_anim_view_crown)
        charmAnimView = content.findViewById(R.id.live_item_charm_anim_view)

        bgSvga?.loops = 1
        bgSvga?.callback = object : AnimCallback() {
            override fun onFinished() {
                DatingLogger.info(TAG, "mBgSvga onFinished")
                // Removes the background item once its single loop ends.
                bgSvga?.setVideoItem(null)
            }
        }
    }

    fun showCrownAnim(bgItem: SVGAVideoEntity?, crownItem: SVGAVideoEntity?, nextItem: SVGAVideoEntity?, pending: SVGAVideoEntity?) {
        pendingVideoItem = pending

        bgSvga?.setVideoItem(bgItem)
        bgSvga?.startAnimation()

        crownSvga?.loops = 1
        crownSvga?.callback = object : AnimCallback() {
            override fun onFinished() {
                DatingLogger.info(TAG, "showCrownAnim mCrownSvga onFinished")
                // The callback is removed before restarting, so the repeating nextItem does not
                // come back into this handler.
                crownSvga?.loops = 0
                crownSvga?.callback = null
                crownSvga?.setVideoItem(nextItem)
                crownSvga?.startAnimation()
            }
        }
        crownSvga?.setVideoItem(crownItem)
        crownSvga?.startAnimation()
    }

    fun hideCrownAnim() {
        crownSvga?.stopAnimation(false)
        crownSvga?.loops = 1
        // Replaces the repeating setup from showCrownAnim; after the single exit loop it drops the
        // pending item, so a second hide has nothing to replay.
        crownSvga?.callback = object : AnimCallback() {
            override fun onFinished() {
                DatingLogger.info(TAG, "hideCrownAnim mCrownSvga onFinished")
                pendingVideoItem = null
                crownSvga?.callback = null
                crownSvga?.setVideoItem(null)
            }
        }
        crownSvga?.setVideoItem(pendingVideoItem)
        crownSvga?.startAnimation()
    }

    fun setState(state:Int){
        charmAnimView.setState(state)
    }

    fun setCharmValue(charmValue:String){
        charmAnimView.setCharmValue(charmValue)
    }

    fun setCharmValueViewVisibility(show:Boolean){
        // INVISIBLE rather than GONE keeps the charm view's space in the layout.
        charmAnimView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun playCharmAnim(){
        charmAnimView.reset()
    }
}
