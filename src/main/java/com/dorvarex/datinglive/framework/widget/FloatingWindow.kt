/*
 * Shows an inflated layout in a PopupWindow floating over an activity's content, which the user
 * can drag within the window and tap. FloatingWindowBuilder collects the layout, gravity, offsets
 * and click listener, and holds the activity only through a weak reference. On the first show(),
 * the popup and its DragFrameLayout wrapper are built using the decor view's current size. The
 * edge-relative offsets are then turned into top-left coordinates, and the popup is shown on a
 * post to the content root. hide() leaves the popup attached but invisible and untouchable, so a
 * later show() only restores those flags.
 */
package com.dorvarex.datinglive.framework.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.isActivityExist
import com.dorvarex.datinglive.framework.util.DisplayUtil
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * Only FloatingWindowBuilder.build() creates instances, so each window shares its builder's offset
 * fields, which show() rewrites.
 */
class FloatingWindow private constructor(private val builder: FloatingWindowBuilder) {

    /**
     * The activity's content view, used both as the anchor for showAtLocation and as the view
     * whose queue runs the deferred show.
     */
    private var mRootView: ViewGroup? = null
    private var mPopupWindow: PopupWindow? = null
    private var mDragLayout: DragFrameLayout? = null
    var contentView: View? = null
        private set

    /**
     * Decor view size, captured once in createWindow. It is zero if the decor view was not laid
     * out yet; in that case the right and bottom drag clamps are skipped.
     */
    private var windowWidth = 0f
    private var windowHeight = 0f

    /**
     * True from the start of createWindow until prepareWindow finishes, so show() does not start a
     * second creation meanwhile.
     */
    private val creating = AtomicBoolean(false)
    /**
     * Tracks the requested state rather than PopupWindow.isShowing, because hide() leaves the
     * popup showing.
     */
    private val visible = AtomicBoolean(false)

    var any: Any? = null

    /**
     * Null once the activity has been collected; callers that get null call destroy().
     */
    fun getActivity(): Activity? {
        return builder.activityRef.get()
    }

    /**
     * note: must call in main thread
     */
    fun show() {
        // The first call builds the popup, and createWindow re-enters show(), which does the
        // display. When control returns here, visible is already true, so the outer call stops at
        // the next check.
        if (mPopupWindow == null && !creating.get()) {
            createWindow()
        }
        if (visible.get()) {
            return
        }
        visible.set(true)
        // After hide() the popup is still attached, so restoring visibility and touchability with
        // update() is enough; the position is not recomputed.
        if (mPopupWindow?.isShowing == true) {
            mDragLayout?.visibility = View.VISIBLE
            mPopupWindow?.isTouchable = true
            mPopupWindow?.update()
            return
        }
        val activity = getActivity()
        if (activity == null) {
            destroy()
            return
        }
        mPopupWindow?.contentView = mDragLayout
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural size. The END and
        // BOTTOM conversions below need this size before the popup is laid out.
        mDragLayout?.measure(0, 0)
        tv.athena.klog.api.KLog.info(TAG, "show()" + mPopupWindow?.isShowing)


        // Offsets count from the edge named by gravity and are written back into the builder as
        // top-left coordinates. Example: windowWidth 1080, measured width 200, xOffset 40 gives x
        // = 1080 - 200 - 40 = 840.
        if (builder.gravity and Gravity.END == Gravity.END) {
            builder.xOffset = (windowWidth - (mDragLayout?.measuredWidth ?: 0) - builder.xOffset).toInt()
        }
        // For TOP, the status bar height is added so that yOffset is measured from below it.
        if (builder.gravity and Gravity.TOP == Gravity.TOP) {
            builder.yOffset = builder.yOffset + DisplayUtil.getStatusBarHeight(activity)
        }
        // Example: windowHeight 2340, measured height 300, navigation bar 130, yOffset 50 gives y
        // = 2340 - 300 - 130 - 50 = 1860.
        if (builder.gravity and Gravity.BOTTOM == Gravity.BOTTOM) {
            builder.yOffset = (windowHeight - (mDragLayout?.measuredHeight ?: 0) -
                    DisplayUtil.getNavigationBarHeight(activity) -
                    builder.yOffset).toInt()
        }


        // showAtLocation waits for a post on the content root. isActivityExist is checked again
        // inside the runnable because the activity may finish before it runs.
        if (activity.isActivityExist()) {
            mRootView?.post {
                if (activity.isActivityExist()) {
                    mPopupWindow?.showAtLocation(
                        mRootView,
                        Gravity.NO_GRAVITY,
                        builder.xOffset,
                        builder.yOffset
                    )
                }
            }
        }
    }

    /**
     * Keeps the popup attached so show() can bring it back without rebuilding. Turning isTouchable
     * off and calling update() stops the hidden area from taking touches.
     */
    fun hide() {
        visible.set(false)
        mDragLayout?.visibility = View.INVISIBLE
        mPopupWindow?.isTouchable = false
        mPopupWindow?.update()
        tv.athena.klog.api.KLog.info(TAG, "hide()")
    }

    fun destroy() {
        mPopupWindow?.dismiss()
        mPopupWindow?.setOnDismissListener { builder.activityRef.clear() }
        tv.athena.klog.api.KLog.info(TAG, "destroy()")
    }

    private fun createWindow() {
        // If the activity is finishing, nothing is built and creating stays false.
        val activity = getActivity()
        if (activity == null) {
            destroy()
            return
        }
        tv.athena.klog.api.KLog.info(TAG, "create():activity = $activity")

        if (activity.isFinishing) {
            return
        }

        creating.set(true)
        val content = activity.window.decorView

        windowWidth = content.width.toFloat()
        windowHeight = content.height.toFloat()

        prepareWindow()
        // Re-enters show(), which now finds mPopupWindow set and performs the first display.
        show()
    }

    private fun prepareWindow() {
        val activity = getActivity()
        if (activity == null) {
            destroy()
            return
        }
        tv.athena.klog.api.KLog.info(TAG, "prepare():activity = $activity")

        mRootView = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
        mPopupWindow = PopupWindow(activity)
        mPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With clipping off the popup may extend past the screen, so only DragFrameLayout's
        // clamping keeps a drag on screen.
        mPopupWindow?.isClippingEnabled = false
        // Lets views inside the popup receive keyboard input, with the window resized for the
        // keyboard.
        mPopupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopupWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        mDragLayout = DragFrameLayout(activity, mPopupWindow)
        // Inflated with a null parent, so the layout params on the root tag of layoutRes are not
        // applied.
        contentView = LayoutInflater.from(activity).inflate(builder.layoutRes, null)
        mDragLayout?.addView(contentView)
        // DragFrameLayout overrides setOnClickListener, so this runs only from its own
        // ACTION_UP/ACTION_CANCEL handling, when the gesture was not a drag.
        mDragLayout?.setOnClickListener {
            DatingLogger.debug(TAG, "prepare setOnClickListener")
            builder.listener?.onClick(this@FloatingWindow)
        }

        creating.set(false)
    }

    /**
     * Wraps the content, takes every touch while visible, moves the popup with the finger through
     * PopupWindow.update, and reports a tap when the finger stayed within 10 px.
     */
    inner class DragFrameLayout(context: Context, private val popupWindow: PopupWindow?) :
        FrameLayout(context) {
        /**
         * Touch point inside this view at ACTION_DOWN; subtracting it from later raw positions
         * keeps the grab point under the finger.
         */
        private var downX: Float = 0F
        private var downY: Float = 0F
        /**
         * Screen position at ACTION_DOWN, the base for measuring drag distance.
         */
        private var rawDownX: Float = 0F
        private var rawDownY: Float = 0F
        private var dragged: Boolean = false
        /**
         * Largest distance from the down point on each axis during the gesture, so moving away and
         * back still counts as a drag.
         */
        private var maxDeltaX: Float = 0F
        private var maxDeltaY: Float = 0F
        private var clickListener: View.OnClickListener? = null
        private var animator: ValueAnimator? = null

        /**
         * -1 means no drag position has been recorded yet.
         */
        private var lastX = -1f
        private var lastY = -1f
        /**
         * Keeps the listener out of View, so super.onTouchEvent never fires it and only the drag
         * check decides clicks.
         */
        override fun setOnClickListener(clickListener: View.OnClickListener?) {
            this.clickListener = clickListener
        }

        /**
         * Returning true while visible takes the whole gesture from the child content, so children
         * never receive touches.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
            return visibility == View.VISIBLE
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            tv.athena.klog.api.KLog.info(TAG, "onTouchEvent():event = $event, enable = $isEnabled")
            super.onTouchEvent(event)
            // Refusing the event when disabled means no further events of the gesture arrive.
            // Otherwise the method returns true for every event, and the result of
            // super.onTouchEvent is ignored.
            if (!isEnabled) {
                return false
            }
            val context = context
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y

                    rawDownX = event.rawX
                    rawDownY = event.rawY

                    maxDeltaX = 0f
                    maxDeltaY = 0f
                    dragged = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val statusBarHeight = DisplayUtil.getStatusBarHeight(context)
                    val navigationBarHeight = DisplayUtil.getNavigationBarHeight(context)
                    // New popup top-left: screen position minus the grab offset. Example: rawX 500
                    // and downX 60 give xOff 440.
                    var xOff = event.rawX - downX
                    var yOff = event.rawY - downY

                    tv.athena.klog.api.KLog.info(
                        TAG, "xOff = $xOff, yOff = $yOff, windowWidth = $windowWidth, windowHeight = $windowHeight, " +
                            "statusBarHeight = $statusBarHeight, navigationBarHeight = $navigationBarHeight, height = $height"
                    )

                    // Clamp x to the range [0, windowWidth - width]. Example: windowWidth 1080,
                    // width 200, xOff 950 becomes 880.
                    if (xOff < 0f) {
                        xOff = 0f
                    } else if (windowWidth > 0f && xOff > windowWidth - width) {
                        xOff = windowWidth - width
                    }

                    // Keeps y between the status bar and the navigation bar. Example: windowHeight
                    // 2340, height 300, bar 130, yOff 2000 becomes 1910, because 2000 + 300 >
                    // 2210.
                    if (yOff < statusBarHeight) {
                        yOff = statusBarHeight.toFloat()
                    } else if (windowHeight > 0f && yOff + height > windowHeight - navigationBarHeight) {
                        yOff = windowHeight - height - navigationBarHeight
                    }

                    lastX = xOff
                    lastY = yOff

                    // A width and height of -1 keep the popup's current size; true forces the
                    // reposition.
                    popupWindow?.update(lastX.toInt(), lastY.toInt(), -1, -1, true)
                    maxDeltaX = maxDeltaX.coerceAtLeast(abs(event.rawX - rawDownX))
                    maxDeltaY = maxDeltaY.coerceAtLeast(abs(event.rawY - rawDownY))
                    // More than 10px of travel counts as a drag, not a click
                    if (maxDeltaX > 10 || maxDeltaY > 10) {
                        dragged = true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // UP and CANCEL both count as a tap unless either axis moved past 10 px.
                    if (!dragged && clickListener != null) {
                        clickListener?.onClick(this)
                    }
                    isPressed = false
                    if (windowWidth > 0) {
                        // Snap to the nearer horizontal edge
                        var edgeX = 0f
                        if (event.rawX > windowWidth / 2) {
                            edgeX = windowWidth - width
                        }
                        if ((lastX == -1f) || (lastY == -1f)) {
                            lastX = (event.rawX - downX).toInt().toFloat()
                            lastY = (event.rawY - downY).toInt().toFloat()
                        }
                        if (!dragged) {
                            lastX = edgeX
                        }
                    }
                }
            }

            return true
        }

        inner class DragAnimatorUpdateListener(
            private val draglayout: DragFrameLayout,
            private val yOff: Float
        ) : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val nowXOff = (animation.animatedValue as Float).toInt()
                draglayout.popupWindow?.update(nowXOff, yOff.toInt(), -1, -1, true)
            }

        }

        inner class DragAnimatorEndListener(private val draglayout: DragFrameLayout) :
            AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                draglayout.animator?.removeAllListeners();
                draglayout.animator?.removeAllUpdateListeners();
            }
        }
    }

    /**
     * Called with the owning FloatingWindow when its content is tapped rather than dragged.
     */
    interface OnClickListener {
        fun onClick(floatingWindow: FloatingWindow)
    }

    /**
     * Configuration read by FloatingWindow. It keeps the activity only through a weak reference,
     * so holding the builder does not keep the activity alive.
     */
    class FloatingWindowBuilder(private val activity: Activity) {
        @LayoutRes
        var layoutRes = -1
            private set
        var gravity = Gravity.NO_GRAVITY
            private set
        /**
         * Publicly settable because show() rewrites these in place as absolute coordinates.
         */
        var xOffset = 0
        var yOffset = 0
        var listener: FloatingWindow.OnClickListener? = null
            private set
        private var defaultFlag = -1
        val activityRef: WeakReference<Activity>

        fun setLayoutRes(@LayoutRes layoutRes: Int): FloatingWindowBuilder {
            this.layoutRes = layoutRes
            return this
        }

        /**
         * Offsets are distances from the edges named by gravity. With NO_GRAVITY, none of the
         * conversions in show() apply, so they are used as screen coordinates.
         */
        fun setPosition(gravity: Int, xOffset: Int, yOffset: Int): FloatingWindowBuilder {
            this.gravity = gravity
            this.xOffset = xOffset
            this.yOffset = yOffset
            return this
        }

        fun setOnClickListener(
            listener: FloatingWindow.OnClickListener
        ): FloatingWindowBuilder {
            this.listener = listener
            return this
        }

        fun build(): FloatingWindow {
            return FloatingWindow(this)
        }

        init {
            activityRef = WeakReference(activity)
        }
    }


    companion object {
        private var TAG = "FloatingWindow"
    }}
