/*
 * Shows two stream-light banners and plays gift-icon animations over them. observeViewModel loads
 * the view model's items, then feeds gift broadcasts into flyGiftIn and sends normal and combo
 * events to banner 1 or 2 by their pos. It uses the fragment as lifecycle owner and does nothing
 * if viewModel is still null. onCreateView sets hide listeners: when a banner starts hiding, the
 * view model cancels that slot and the banner's gift icon flies to the receiver's view, found by a
 * tag equal to the uid; when hiding ends, the slot is reported finished. animateBombGift throws a
 * copy of an icon along a random quadratic curve inside bombLayout, while flyGiftIn and
 * playDisappearAnimation move an icon in the window's decor view, then wobble, shrink and remove
 * it.
 */
package com.dorvarex.datinglive.revenue.streamlight.bomb

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.streamlight.model.ComboStreamLightEvent
import com.dorvarex.datinglive.revenue.streamlight.model.NormalStreamLightEvent
import com.dorvarex.datinglive.revenue.streamlight.viewmodel.StreamLightViewModel
import com.dorvarex.datinglive.revenue.streamlight.widget.StreamLightItemView
import com.dorvarex.datinglive.revenue.util.RtlUtil
import java.util.Random
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.util.common.ScreenUtils
import tv.athena.util.common.SizeUtils

abstract class AbstractStreamLightFragment : Fragment() {

    /**
     * Slot 1 banner; slot 2 is secondView, and the pos value 1 or 2 in events and view model calls
     * picks between them.
     */
    open var firstView: StreamLightItemView? = null
    private var secondView: StreamLightItemView? = null
    var bombLayout: RelativeLayout? = null
        private set

    open var viewModel: StreamLightViewModel? = null

    /**
     * Converted to pixels once, when the fragment is constructed, and applied only to the second
     * banner in applyBottomMargin.
     */
    private val bottomMarginPx = SizeUtils.dp2px(290f)

    open var bombType: Int = 10002

    open fun observeViewModel() {
        // Items are initialised before any observer is attached.
        viewModel?.initStreamLightItems()
        viewModel?.giftEvents?.observe(this, object : Observer<GiftBroadcastEvent?> {
            override fun onChanged(event: GiftBroadcastEvent?) {
                // A broadcast passes no origin view and false, so the icon skips the curved flight
                // and only plays the disappearing animation at the receiver's view.
                event?.let {
                    val receiverUid = event.giftBroInfo?.recveruid
                    val url = String.format(
                        "%s%s",
                        it.giftBroInfo?.giftInfo?.urlPrefix,
                        it.giftBroInfo?.giftInfo?.staticIcon
                    )
                    flyGiftIn(null, receiverUid, url, false)
                }
            }
        })
        viewModel?.normalEvents?.observe(this, object : Observer<NormalStreamLightEvent?> {
            override fun onChanged(event: NormalStreamLightEvent?) {
                event?.let {
                    // Events with any pos other than 1 or 2 are dropped.
                    when (event.pos) {
                        1 -> {
                            firstView?.setStreamLightData(event)
                        }
                        2 -> {
                            secondView?.setStreamLightData(event)
                        }
                    }
                }
            }
        })

        viewModel?.comboEvents?.observe(this, object : Observer<ComboStreamLightEvent?> {
            override fun onChanged(event: ComboStreamLightEvent?) {
                event?.let {
                    when (event.pos) {
                        1 -> {
                            firstView?.addCombo(event)
                        }
                        2 -> {
                            secondView?.addCombo(event)
                        }
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_stream_light_component_por, null, false)
        firstView = view.findViewById(R.id.slv_1)
        secondView = view.findViewById(R.id.slv_2)
        // Needs secondView already looked up: a null view or non-ConstraintLayout params make the
        // cast inside throw.
        applyBottomMargin()
        initViews()
        bombLayout = view.findViewById(R.id.rl_bombs)
        // Both banners start invisible.
        firstView?.visibility = View.INVISIBLE
        secondView?.visibility = View.INVISIBLE
        firstView?.hideListener = (object : StreamLightItemView.OnHideListener {
            override fun onStreamHide() {
                viewModel?.onAnimationEnd(1, true)
                DatingLogger.info(
                    "StreamLightFragment",
                    "hide 1"
                )
            }

            // The slot is cancelled in the view model before the icon starts flying toward the
            // receiver.
            override fun onStreamStartHide() {
                viewModel?.cancelStreamLight(1)
                DatingLogger.info(
                    "StreamLightFragment",
                    "start hide 1"
                )
                // The banner's own icon is the origin and true turns on the curved flight from it
                // to the receiver.
                flyGiftIn(
                    firstView?.ivGiftIcon,
                    firstView?.recieveUid,
                    firstView?.giftUrl,
                    true
                )
            }
        })
        secondView?.hideListener = (object : StreamLightItemView.OnHideListener {
            override fun onStreamHide() {
                viewModel?.onAnimationEnd(2, true)
                DatingLogger.info(
                    "StreamLightFragment",
                    "hide 2"
                )
            }

            override fun onStreamStartHide() {
                viewModel?.cancelStreamLight(2)
                DatingLogger.info(
                    "StreamLightFragment",
                    "start hide 2"
                )
                flyGiftIn(
                    secondView?.ivGiftIcon,
                    secondView?.recieveUid,
                    secondView?.giftUrl,
                    true
                )
            }
        })
        return view
    }

    private fun applyBottomMargin() {
        val layoutParams2 = secondView?.getLayoutParams() as ConstraintLayout.LayoutParams
        layoutParams2.bottomMargin = bottomMarginPx
    }

    open fun initViews() {
    }

    /**
     * Picks a value from nextInt(max) % (max - min + 1) plus min; e.g. min 30, max 100 gives
     * nextInt(100) % 71, so 0..70, then 30..100. If max < min, max becomes min + 50dp. nextInt
     * throws when max is 0 or negative, which is caught and gives 0, so randomOffset(0, 0) returns
     * 0.
     */
    private fun randomOffset(minIn: Int, maxIn: Int): Int {
        var min = minIn
        var max = maxIn
        var reliteu = 0
        try {
            val mRandom = Random()
            if (max < min) {
                max = SizeUtils.dp2px(50f) + min
            }

            reliteu = mRandom.nextInt(max) % (max - min + 1)
        } catch (e: Exception) {
            DatingLogger.error(
                "StreamLightFragment",
                "getRandom error,min:" + minIn + ",max:" + maxIn,
                e
            )
            return 0
        }
        return reliteu + min
    }

    fun animateBombGift(
        sourceView: ImageView?,
        width: Int,
        height: Int,
        isRight: Boolean,
        duration: Long
    ) {
        // Read once into a local so the null check and later uses see the same value.
        val context = context
        if (sourceView == null) {
            return
        }
        if (context == null) {
            DatingLogger.info("StreamLightFragment", "bombGift fail context==null")
            return
        }
        val bobView: ImageView = ImageView(context)
        bobView.setImageDrawable(sourceView.drawable)
        // Start coordinates are made relative to bombLayout by subtracting its window position
        // from the source icon's.
        val layoutLocation = intArrayOf(0, 0)
        bombLayout?.getLocationInWindow(layoutLocation)

        val imageLocation = intArrayOf(0, 0)
        sourceView.getLocationInWindow(imageLocation)
        var startX = (imageLocation[0] - layoutLocation[0])
        var startY = (imageLocation[1] - layoutLocation[1])
        startX = if (RtlUtil.isRtlLayout()) {
            startX - bobView.width / 2 //居中显示
        } else {
            startX + bobView.width / 2 //居中显示
        }

        startY = startY + bobView.height / 2 //居中显示

        // Control point 200dp above the layout's top, so the curve arcs upward before falling.
        val middleY = -SizeUtils.dp2px(200f)

        //左右两侧可随机偏移的范围
        val leftRange = startX - SizeUtils.dp2px(50f)
        // Ranges run from the start to each screen edge minus 50dp; e.g. screen 1080, startX 300,
        // 50dp as 150 gives left 150 and right 630.
        val offx = ScreenUtils.getScreenWidth() - startX
        val rightRange = offx - SizeUtils.dp2px(50f)

        val rPointX: Int
        val middleX: Int
        // In RTL the sign of the offset flips, so isRight still means the visual side it names;
        // e.g. LTR, isRight, startX 300, rPointX 200 gives middleX 500.
        if (RtlUtil.isRtlLayout()) {
            if (isRight) {
                rPointX = randomOffset(0, rightRange)
                middleX = startX - rPointX
            } else {
                rPointX = randomOffset(0, leftRange)
                middleX = startX + rPointX
            }
        } else {
            if (isRight) {
                rPointX = randomOffset(0, rightRange)
                middleX = startX + rPointX
            } else {
                rPointX = randomOffset(0, leftRange)
                middleX = startX - rPointX
            }
        }

        // The end offset is drawn with rPointX as its minimum, so the landing point lies at least
        // as far out as the control point; e.g. LTR, rPointX 200, range 630, middleX 500 gives toX
        // between 700 and 1130.
        val toX = if (RtlUtil.isRtlLayout()) {
            if (isRight) {
                middleX - randomOffset(rPointX, rightRange)
            } else {
                randomOffset(rPointX, leftRange) + middleX
            }
        } else {
            if (isRight) {
                randomOffset(rPointX, rightRange) + middleX
            } else {
                middleX - randomOffset(rPointX, leftRange)
            }
        }

        // 10dp below the screen bottom, so the icon leaves the screen.
        val toY = ScreenUtils.getScreenHeight() + SizeUtils.dp2px(10f)

        val point = intArrayOf(0, 0)
        point[0] = toX
        point[1] = toY

        // Both end coordinates are shifted by the layout's window position before going into the
        // path.
        val toPointX = point[0] - layoutLocation[0]
        val toPointY = point[1] - layoutLocation[1]

        val path = Path()
        path.moveTo(startX.toFloat(), startY.toFloat())
        path.quadTo(middleX.toFloat(), middleY.toFloat(), toPointX.toFloat(), toPointY.toFloat())

        DatingLogger.info("StreamLightFragment",
            "path,startX:" + startX + ",startY:" + startY + ",middleX:" + middleX + ",middleY:" + middleY + ",toX:" + toPointX + ",toY:" + toPointY)

        // Open path, so the length is the curve length in pixels.
        val pathMeasure = PathMeasure(path, false)

        //属性动画实现（从0到贝塞尔曲线的长度）
        val anim: ValueAnimator = ValueAnimator.ofFloat(0F, pathMeasure.length)
        // Linear timing makes distance along the curve grow evenly with time.
        anim.duration = duration
        anim.interpolator = LinearInterpolator()
        anim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            //获取当前点坐标封装到mCurrentPosition
            //boolean getPosTan(float distance, float[] pos, float[] tan) ：
            //传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
            //mCurrentPosition此时就是中间距离点的坐标值
            val value = valueAnimator.animatedValue as Float
            val mCurrentPosition = floatArrayOf(0f, 0f)
            pathMeasure.getPosTan(value, mCurrentPosition, null)
            //移动的商品图片（动态设置随贝塞尔曲线移动的view的坐标）
            bobView.setX(mCurrentPosition[0])
            bobView.setY(mCurrentPosition[1])
            // Progress drives fade and spin together: halfway along, alpha is 0.5 and the angle is
            // 180, or -180 when the icon is thrown left.
            var alpha = 1 - (value / pathMeasure.length)
            bobView.alpha = alpha
            var angle = (value / pathMeasure.length) * 360
            if (!isRight) {
                angle = -angle
            }
            bobView.setRotation(angle)

            val currentWidth = width * alpha
            val currentHeight = height * alpha

            // Size shrinks with alpha but never below 20dp; e.g. 48dp at alpha 0.25 gives 12dp,
            // raised to 20dp.
            val currentWidth1 = if (currentWidth < SizeUtils.dp2px(20f)) {
                SizeUtils.dp2px(20f).toFloat()
            } else {
                currentWidth
            }

            val currentHeight1 = if (currentHeight < SizeUtils.dp2px(20f)) {
                SizeUtils.dp2px(20f).toFloat()
            } else {
                currentHeight
            }
            val requestOptions =
                RelativeLayout.LayoutParams(currentWidth1.toInt(), currentHeight1.toInt())
            // Fresh layout params every frame resize the view as it moves.
            bobView.setLayoutParams(requestOptions)
        })

        // The copy is added at full size when the animation starts and removed when it ends; a
        // cancel also ends in onAnimationEnd, so the copy is removed then too.
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                val params = RelativeLayout.LayoutParams(width, height)
                bombLayout?.addView(bobView, params)
            }

            override fun onAnimationEnd(animation: Animator?) {
                bombLayout?.removeView(bobView)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        anim.start()
    }

    /** subclasses drop their cached views here */
    open fun clearViewCache() {}

    /**
     * Listeners are dropped so banner callbacks after destroy no longer reach the view model or
     * start icon flights.
     */
    override fun onDestroy() {
        super.onDestroy()
        firstView?.hideListener = null
        secondView?.hideListener = null
    }

    /**
     * 用户送出礼物坐标
     * @param originView 礼物飞出的起点view（控制位置）
     * @param toUid 目标uid
     * @param imageUrl 要加载的图片
     * @param showGiftEffect 展示礼物特效(有的只要图片禁止礼物特效)
     */
    fun flyGiftIn(originView: ImageView?, toUid: Long?, imageUrl: String?, showGiftEffect: Boolean) {
        // The target is whichever view in the window has a tag equal to toUid; with no such view
        // or an empty or null URL nothing happens.
        val animToView = activity?.window?.decorView?.findViewWithTag<View>(toUid)
        if (animToView == null || TextUtils.isEmpty(imageUrl)) {
            return
        }

        val pointEnd = getFinalPosition(animToView)

        //图片imageView
        val imageView = ImageView(context)
        // TextUtils.isEmpty is true for null, so the !! here cannot throw.
        GlideUtils.loadWithPlaceholder(imageView, imageUrl!!, R.drawable.default_img_avatar_bg)
        imageView.scaleType = ImageView.ScaleType.MATRIX //禁止图片拉伸
        val decorView = activity?.window?.decorView as ViewGroup

        val size = SizeUtils.dp2px(48f)


        val params = ViewGroup.MarginLayoutParams(size, size)
        // The margins place the icon at the end point; when the flight runs, setX and setY move it
        // from there.
        params.leftMargin = pointEnd.x
        params.topMargin = pointEnd.y

        decorView.addView(imageView, params)
        if (showGiftEffect) {
            // A null originView leaves the start at (0,0), the window's top-left.
            val point0 = getAnimStartPoint(originView)

            //贝塞尔曲线中间过程的点
            val point1 = Point((point0.x + pointEnd.x) / 2, point0.y - size)

            val valueAnimator =
                ValueAnimator.ofObject(BezierPointEvaluator(point1), point0, pointEnd)
            valueAnimator.setDuration(500)
            valueAnimator.start()

            valueAnimator.addUpdateListener { animation ->
                val point_1 = animation.getAnimatedValue() as Point
                imageView.setX(point_1.x.toFloat())
                imageView.setY(point_1.y.toFloat())
            }

            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // After the 500ms flight, the disappearing animation runs at the end point.
                    playDisappearAnimation(decorView, imageView, pointEnd)
                }
            })
        } else {
            playDisappearAnimation(decorView, imageView, pointEnd)
        }
    }

    /**
     * 播放消失的动画
     */
    fun playDisappearAnimation(rootView: ViewGroup, animView: View, endPosition: Point) {
        // Wobble 12° to -12° to 0 in 400ms; repeatCount 1 plays it twice, 800ms, before the 300ms
        // shrink to 0.2.
        val test =
            ObjectAnimator.ofFloat(animView, "rotation", 12f, -12f, 0f) //旋转动画
        test.setDuration(400)
        test.repeatCount = 1

        val disAnimator = ObjectAnimator.ofFloat(animView, "scaleX", 1f, 0.2f)
        val disAnimator2 = ObjectAnimator.ofFloat(animView, "scaleY", 1f, 0.2f)
        disAnimator.duration = 300
        disAnimator2.duration = 300
        val set = AnimatorSet()//动画集合
        set.play(disAnimator).with(disAnimator2).after(test) //旋转结束后开始disAnimator
        set.setInterpolator(LinearInterpolator())
        set.start()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                //设置动画imageView起始位置
                animView.setX(endPosition.x.toFloat())
                animView.setY(endPosition.y.toFloat())
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The icon is removed from the decor view once the whole set has finished.
                rootView.removeView(animView) //动画结束后移除imageView
            }
        })
    }

    /**
     * 动画终点（通过tag找到的目标view在窗口中的位置，x,y坐标）
     */
    private fun getFinalPosition(toView: View): Point {
        // Both coordinates add half of (target width minus 48dp) to the target's window position;
        // e.g. width 200 with 48dp as 144 adds 28 to each.
        val location = IntArray(2)
        toView.getLocationInWindow(location) //获取视图在窗体坐标系的x,y坐标,窗体坐标系为该APP占满的首个显示窗体

        //目标view中间位置
        return Point(
            location[0] + (toView.width - SizeUtils.dp2px(48f)) / 2,
            location[1] + (toView.width - SizeUtils.dp2px(48f)) / 2
        )
    }

    /**
     * 动画起点（自己）
     */
    private fun getAnimStartPoint(startView: ImageView?): Point {
        // With a null view the array keeps its zeros.
        val location = IntArray(2)
        startView?.getLocationInWindow(location)

        return Point(location[0], location[1])
    }

    /**
     * Keeps one fixed control point, and animation fractions 0..1 are mapped onto the curve from
     * start to end.
     */
    class BezierPointEvaluator  // 构造方法传入自己控制点
        (private val controllPoint: Point) : TypeEvaluator<Point> {

        // 该方法在属性动画区间变换调用
        override fun evaluate(fraction: Float, startValue: Point, endValue: Point): Point {
            // 套用公式
            return interpolateQuadratic(fraction, startValue, endValue)
        }

        /**
         * 二阶贝塞尔曲线：B(t) = (1-t)²P0 + 2t(1-t)P1 + t²P2，P1为控制点
         * @param t 变量参数，取值[0,1]
         * @param pointA 起始点
         * @param pointB 结束点
         * @return 曲线上t对应的点
         */
        fun interpolateQuadratic(t: Float, pointA: Point, pointB: Point): Point {
            // e.g. t 0.5, A (100,800), control (200,656), B (300,200): x = 25+100+75 = 200, y =
            // 200+328+50 = 578, then truncated to ints.
            val x: Float =
                (((1 - t) * (1 - t)) * pointA.x + (2 * t * (1 - t)) * controllPoint.x + (t * t) * pointB.x).toFloat()
            val y: Float = (((1 - t) * (1 - t)) * pointA.y
                    + (2 * t * (1 - t)) * controllPoint.y + (t * t) * pointB.y).toFloat()
            return Point(x.toInt(), y.toInt())
        }
    }

    companion object
}
