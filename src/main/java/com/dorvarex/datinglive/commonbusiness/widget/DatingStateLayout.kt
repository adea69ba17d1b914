/*
 * Wraps the layout's single declared child as the content view and overlays inflated loading, two
 * empty, error and network-error views on it. Each switch hides every child and shows one,
 * optionally leaving the content visible beneath. Setup happens once in onAttachedToWindow. The
 * show methods post their visibility changes to the UI message queue. After showLoadingView
 * records a positive delay, later switches wait out the rest of it. Pull-to-refresh calls are
 * forwarded to a SmartRefreshLayout wrapper and do nothing when the smart_refresh attribute is
 * false.
 */
package com.dorvarex.datinglive.commonbusiness.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorvarex.datinglive.commonbusiness.R
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import tv.athena.util.NetworkUtil

/**
 * 状态布局，分为4个状态：正在加载(Loading)，正常内容显示(DatingLiveContent)，空白显示(Empty)，错误显示(Error/NetError)
 *
 *  	内容为被包含的视图。
 *  	1. 首次进入时会先显示内容视图，初始化标准错误视图(loading/empty/error)。
 *  	2. 可以手动显示指定的状态视图。指定状态显示后，状态视图覆盖在内容视图之上。
 */
class DatingStateLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        private const val TAG = "DatingStateLayout"
        /**
         * Default delay in milliseconds for showLoadingView; it sets the minimum time before the
         * next state switch may run.
         */
        private const val DEFAULT_DELAY = 500L
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * 点击了异常重试回调
     */
    private var retryListener: (() -> Unit)? = null

    // 下拉刷新控件
    private var refreshLayout: SmartRefreshLayout? = null

    // 内容视图
    private var contentView: View? = null

    // 加载中视图
    private var loadingView: View? = null
    /**
     * The loading animation is started only when showChild targets loadingView and stopped for
     * every other target.
     */
    private var loadingSvga: SVGAImageView? = null

    // 没有备注的空视图
    private var commonEmptyView: View? = null

    // common empty备注
    private var emptyText:String? = null

    // common empty图片
    private var emptyImage: Drawable? = null

    // 有备注的空视图
    private var memberEmptyView: View? = null

    // 错误视图
    private var errorView: View? = null

    // 网络错误视图
    private var netErrorView: View? = null

    // 延时加载
    private var delayMillis = 0L
    /**
     * Wall-clock time of the last showLoadingView call with a positive delay; zero means no such
     * call yet. Neither this nor delayMillis is ever cleared.
     */
    private var showTimeMillis = 0L

    // 边距
    private var topMargin = 0

    // 是否有下拉刷新
    private var smartRefreshEnabled = true

    init {
        // Read in the constructor because initRefreshLayout and addStateViews both branch on
        // smart_refresh, which defaults to true when absent.
        val array = context.obtainStyledAttributes(attrs, R.styleable.DatingStateLayout)
        smartRefreshEnabled = array.getBoolean(R.styleable.DatingStateLayout_smart_refresh, true)
        array.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Setup runs only while the layout holds exactly its one declared child. Afterwards it
        // holds that child or its wrapper plus five state views, so a later re-attach skips
        // re-inflation. With zero or several declared children, every state view stays null.
        if (childCount == 1) {
            initRefreshLayout()
            initLoadingView()
            initCommonEmptyView()
            initMemberEmptyView()
            initErrorView()
            initNetErrorView()
            addStateViews()

            //显示内容视图
            showChild(contentView)
            if (isInEditMode) {
                showChild(contentView)
            }
        }
    }

    private fun initRefreshLayout() {
        // 内容视图
        val childAt = getChildAt(0)
        if (smartRefreshEnabled) {
            // Inflated without attaching; addStateViews adds the wrapper later through addView.
            refreshLayout = inflater.inflate(R.layout.state_layout_warp, this, false) as SmartRefreshLayout
            // The child must leave this layout first, because Android refuses to give a view that
            // already has a parent to another one.
            removeView(childAt)
            val layoutParams = (childAt.layoutParams)
            refreshLayout?.setRefreshContent(childAt)
            refreshLayout?.setRefreshFooter(ClassicsFooter(context) as RefreshFooter)
            // Restores the params saved before setRefreshContent, so the child keeps the sizing it
            // had in XML.
            childAt.layoutParams = layoutParams
            // From here on contentView is the wrapper, so showChild toggles the wrapper rather
            // than the original child.
            contentView = refreshLayout
        } else {
            // 无下拉刷新的
            contentView = childAt
        }
    }

    private fun initLoadingView() {
        // loading视图
        loadingView = inflater.inflate(R.layout.state_layout_loading, this, false)
        loadingSvga = loadingView?.findViewById(R.id.loading_svga)
    }

    private fun initCommonEmptyView() {
        // common empty视图
        commonEmptyView = inflater.inflate(R.layout.state_layout_common_empty, this, false)
        // 点击重试回调
        commonEmptyView?.findViewById<View>(R.id.tv_retry)?.setOnClickListener { retryListener?.invoke() }
        // emptyText and emptyImage are set only by setEmptyContent calls made before this runs;
        // this is where they get applied.
        if (!TextUtils.isEmpty(emptyText)) {
            commonEmptyView?.findViewById<TextView>(R.id.framework_textview)?.also {
                it.text = emptyText
            }
        }
        if (emptyImage != null) {
            commonEmptyView?.findViewById<ImageView>(R.id.framework_imageview)?.also {
                it.setImageDrawable(emptyImage)
            }
        }
    }

    private fun initMemberEmptyView() {
        // member empty视图
        memberEmptyView = inflater.inflate(R.layout.state_layout_member_empty, this, false)
        // 点击重试回调
        memberEmptyView?.findViewById<View>(R.id.tv_retry)?.setOnClickListener { retryListener?.invoke() }
    }

    private fun initErrorView() {
        // 错误视图
        errorView = inflater.inflate(R.layout.state_layout_common_error, this, false)
        // 点击重试回调
        errorView?.findViewById<View>(R.id.tv_retry)?.setOnClickListener { retryListener?.invoke() }
    }

    private fun initNetErrorView() {
        // 网络错误视图
        netErrorView = inflater.inflate(R.layout.state_layout_layout_net_error, this, false)
        // 点击重试回调
        netErrorView?.findViewById<View>(R.id.tv_retry)?.setOnClickListener { retryListener?.invoke() }
    }

    /**
     * 添加状态视图
     */
    private fun addStateViews() {
        // Without refresh the original child is still attached here and is not added again. With
        // refresh, the new wrapper is added first, so the later state views draw on top of it when
        // showContent keeps both visible.
        if (smartRefreshEnabled) {
            // 添加内容视图
            addView(contentView)
        }

        // 添加加载视图
        addView(loadingView)
        // 添加空视图
        addView(commonEmptyView)
        // 添加带备注的空视图
        addView(memberEmptyView)
        // 添加错误视图
        addView(errorView)
        //添加网络错误视图
        addView(netErrorView)

        // 边距
        setContentTopMargin(topMargin)
    }

    /**
     * Only this one-argument overload is overridden. A child already in this layout is ignored, a
     * child held by another ViewGroup is detached and re-added, and an unparented child is added.
     */
    override fun addView(child: View?) {
        if (child?.parent != null) {
            if (child.parent == this || child.parent !is ViewGroup) {
                // 已在本布局中或父视图不是ViewGroup，不处理
            } else {
                // 残留child移除，重新添加过
                (child.parent as ViewGroup).removeView(child)
                // 剩下的只能是状态视图，添加
                super.addView(child)
            }
        } else {
            // 剩下的只能是状态视图，添加
            super.addView(child)
        }
    }

    /**
     * 显示指定视图
     */
    private fun showChild(view: View?) {
        // 隐藏所有子视图
        for (i in 0 until childCount) {
            // The content view is hidden here too; callers that pass showContent re-show it after
            // this loop.
            getChildAt(i).visibility = View.GONE
        }
        view?.visibility = View.VISIBLE

        // Identity check, so a null loadingView (setup never ran) still stops the animation
        // whenever null is the target.
        if (view == loadingView) {
            loadingSvga?.startAnimation()
        } else {
            loadingSvga?.stopAnimation()
        }
    }

    /**
     * 显示加载视图
     */
    fun showLoadingView(delayed: Long = DEFAULT_DELAY, showContent: Boolean = false) {
        Log.i(TAG, "showLoadingView,delayed=$delayed")
        // A zero or negative delay stores a non-positive delayMillis, which turns pacing off for
        // later switches even though showTimeMillis keeps its old value.
        delayMillis = delayed
        if (delayed > 0) {
            showTimeMillis = System.currentTimeMillis()
        }
        // Clears any earlier finishLoadMoreWithNoMoreData state so loading more can work again
        // after a reload.
        refreshLayout?.setNoMoreData(false)
        // Posted, so the switch happens on the UI thread after the current message rather than
        // inside the caller.
        post {
            showChild(loadingView)
            if (showContent) {
                // Content is re-shown under the loading overlay, which covers it because state
                // views were added after it.
                contentView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 显示内容视图
     */
    fun showContentView() {
        Log.i(TAG, "showContentView")
        // The action posts again, so even the immediate path is deferred, and a paced switch takes
        // a delayed post followed by a normal post.
        val action:() -> Unit = {
            post {showChild(contentView)}
        }
        // Pacing rule: once a loading view was shown with a positive delay, any state switch waits
        // until at least delayMillis has passed since then. Example: delay 500, result arrives 120
        // ms later, so remainingDelay = 500 - 120 = 380 and the switch is posted 380 ms later; at
        // 600 ms remainingDelay = -100 and it runs at once. delayMillis and showTimeMillis are never reset, so the pacing
        // still applies to later calls.
        if (delayMillis > 0 && showTimeMillis > 0) {
            val remainingDelay = delayMillis - (System.currentTimeMillis() - showTimeMillis)
            if (remainingDelay <= 0) {
                action()
            } else {
                postDelayed({ action() }, remainingDelay)
            }
        } else {
            action()
        }
    }

    /**
     * 显示正常空状态视图
     */
    fun showMemberEmptyView(showContent: Boolean = false) {
        // Uses the same pacing as showContentView, but shows the member empty view instead.
        Log.i(TAG, "showMemberEmptyView")
        val action:() -> Unit = {
            post {
                showChild(memberEmptyView)
                if (showContent) {
                    contentView?.visibility = View.VISIBLE
                }
            }
        }
        if (delayMillis > 0 && showTimeMillis > 0) {
            val remainingDelay = delayMillis - (System.currentTimeMillis() - showTimeMillis)
            if (remainingDelay <= 0) {
                action()
            } else {
                postDelayed({ action() }, remainingDelay)
            }
        } else {
            action()
        }
    }

    fun showMemberEmptyText(empty:String, showContent: Boolean = false) {
        Log.i(TAG, "showMemberEmptyView")
        // The text change sits inside the action, so it is delayed along with the switch. It stays
        // on the view for later showMemberEmptyView calls.
        val action:() -> Unit = {
            memberEmptyView?.findViewById<TextView>(R.id.framework_textview)?.let {
                it.text = empty
            }
            post {
                showChild(memberEmptyView)
                if (showContent) {
                    contentView?.visibility = View.VISIBLE
                }
            }
        }
        if (delayMillis > 0 && showTimeMillis > 0) {
            val remainingDelay = delayMillis - (System.currentTimeMillis() - showTimeMillis)
            if (remainingDelay <= 0) {
                action()
            } else {
                postDelayed({ action() }, remainingDelay)
            }
        } else {
            action()
        }
    }

    /**
     * Uses the same pacing and showContent handling as showMemberEmptyView, but targets the common
     * empty view.
     */
    fun showCommonEmptyView(showContent: Boolean = false) {
        Log.i(TAG, "showCommonEmptyView")
        val action:() -> Unit = {
            post {
                showChild(commonEmptyView)
                if (showContent) {
                    contentView?.visibility = View.VISIBLE
                }
            }
        }
        if (delayMillis > 0 && showTimeMillis > 0) {
            val remainingDelay = delayMillis - (System.currentTimeMillis() - showTimeMillis)
            if (remainingDelay <= 0) {
                action()
            } else {
                postDelayed({ action() }, remainingDelay)
            }
        } else {
            action()
        }
    }

    /**
     * 显示错误视图
     */
    fun showErrorView(showContent: Boolean = false) {
        Log.i(TAG, "showErrorView")
        val action:() -> Unit = {
            post {
                // Network state is checked when the posted runnable runs, not when showErrorView
                // is called. With a network the generic error view is shown, otherwise the
                // network-error view.
                val view = if (NetworkUtil.isNetworkAvailable(context)) errorView else netErrorView
                showChild(view)
                if (showContent) {
                    contentView?.visibility = View.VISIBLE
                }
            }
        }

        if (delayMillis > 0 && showTimeMillis > 0) {
            val remainingDelay = delayMillis - (System.currentTimeMillis() - showTimeMillis)
            if (remainingDelay <= 0) {
                action()
            } else {
                postDelayed({ action() }, remainingDelay)
            }
        } else {
            action()
        }
    }

    /**
     * 设置重试点击回调
     */
    fun setRetryListener(retryListener: () -> Unit) {
        // The retry buttons read this field at click time, so it can be set before or after setup.
        // While it is null, clicks do nothing.
        this.retryListener = retryListener
    }

    /**
     * 设置刷新回调
     */
    fun setOnRefreshListener(listener: OnRefreshListener) {
        // refreshLayout is read when the runnable runs. It stays null when smart_refresh is false,
        // which makes this and the other refresh forwarding methods no-ops.
        post {
            refreshLayout?.setOnRefreshListener(listener)
        }
    }

    /**
     * 设置加载更多回调
     */
    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        post {
            refreshLayout?.setOnLoadMoreListener(listener)
        }
    }

    /**
     * 刷新完成
     * @param success 是否成功
     */
    @JvmOverloads
    fun finishRefresh(success: Boolean = true) {
        post {
            // Ends the refresh after a 500 ms delay with the given success flag; the false
            // argument leaves the no-more-data state off.
            refreshLayout?.finishRefresh(500, success, false)
        }
    }

    /**
     * 加载更多完成
     * @param success 是否成功
     * @param noMoreData 是否没有更多数据
     */
    @JvmOverloads
    fun finishLoadMore(success: Boolean = true, noMoreData: Boolean = false) {
        post {
            // When noMoreData is true, success is ignored. In the else branch noMoreData is always
            // false.
            if (noMoreData) {
                refreshLayout?.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout?.finishLoadMore(500, success, noMoreData)
            }
        }
    }

    /**
     * 设置是否启用下拉刷新
     * @param enabled 是否启用
     */
    fun setEnableRefresh(enabled: Boolean) {
        post {
            refreshLayout?.setEnableRefresh(enabled)
        }
    }

    /**
     * 设置是否启用上啦加载更多
     * @param enabled 是否启用
     */
    fun setEnableLoadMore(enabled: Boolean) {
        post {
            refreshLayout?.setEnableLoadMore(enabled)
        }
    }

    /**
     * 设置Empty页面文字和图片
     */
    fun setEmptyContent(text: String?, image: Drawable?) {
        // Before setup the values are only stored, so null arguments here clear values stored
        // earlier. After setup, a null argument leaves the current text or image unchanged.
        if (commonEmptyView == null) {
            emptyText = text
            emptyImage = image
            return
        }
        text?.let { commonEmptyView?.findViewById<TextView>(R.id.framework_textview)?.text = it }
        image?.let { commonEmptyView?.findViewById<ImageView>(R.id.framework_imageview)?.setImageDrawable(it) }
    }

    /**
     * Does nothing before setup, because commonEmptyView is still null and the lookup is skipped.
     */
    fun setCommonEmptyRetryEnable(enable:Boolean) {
        commonEmptyView?.findViewById<View>(R.id.tv_retry)?.also {
            ViewVisibilityHelper.setViewsVisible(enable, it)
        }
    }

    /**
     * 设置内容和状态Margin
     */
    fun setContentTopMargin(top: Int) {
        // Stored so that addStateViews can apply it to views that are inflated later. Only the
        // five state views get the margin, not the content view.
        topMargin = top
        // The cast relies on each view having been inflated with this FrameLayout as its parent,
        // which gives them FrameLayout.LayoutParams.
        listOf(loadingView, commonEmptyView, memberEmptyView, errorView, netErrorView).forEach { view ->
            view?.let {
                (it.layoutParams as LayoutParams).also { layoutParam ->
                    if (layoutParam.topMargin != topMargin) {
                        layoutParam.topMargin = topMargin
                    }
                }
            }
        }
    }

}
