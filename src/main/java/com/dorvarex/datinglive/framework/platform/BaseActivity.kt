/*
 * Base activity that keeps its Rx subscriptions in a lazily created container, wraps the content
 * layout with an optional toolbar header, and routes back presses through its fragments.
 * setContentViewWithTitle builds a LayoutHolder, sets the title and calls initToolbar. initToolbar
 * inflates the shared header and hands its back, title and right views to overridable hooks. A
 * back press goes to IBackPress fragments, then to the fragment back stack, then to the default
 * handling.
 */
package com.dorvarex.datinglive.framework.platform

import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.dorvarex.datinglive.framework.R
import com.dorvarex.datinglive.framework.common.IBackPress
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.LayoutHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.util.common.SizeUtils

/**
 * The activity for base.
 */
open class BaseActivity : AeFragmentActivity() {
    private val tag = "BaseActivity"

    /**
     * Created on the first addDisposable. release() nulls it so a later add starts a new
     * container, since a disposed CompositeDisposable disposes anything added to it.
     */
    private var disposables: CompositeDisposable? = null
    private var toolbarContainer: ViewGroup? = null
    /**
     * Color.WHITE is -1 as an Int, so with this default the -1 check in initToolbar leaves the
     * header background as inflated.
     */
    private var toolbarColor: Int = Color.WHITE
    protected open var titleView: TextView? = null

    protected open fun disposeAll() {
        disposables?.dispose()
    }

    open fun addDisposable(disposable: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    fun release() {
        disposeAll()
        disposables = null
    }

    /**
     * Events are delivered on the main thread, and the subscription joins this activity's
     * disposables so that onDestroy ends it.
     */
    fun <T> RxBus.registerRxEvent(clazz: Class<T>, block: (T) -> Unit) = addDisposable(
        this.register(clazz)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(ActionConsumer(block))
    )

    fun setContentViewWithTitleRes(@LayoutRes layoutRes: Int, @StringRes titleRes: Int) {
        // A missing string resource yields null, which leaves the current title unchanged.
        val title = try {
            this@BaseActivity.getString(titleRes)
        } catch (e: Resources.NotFoundException) {
            null
        }
        setContentViewWithTitle(layoutRes, title)
    }

    fun setContentViewWithTitle(@LayoutRes layoutRes: Int, title: String?) {
        val holder = LayoutHolder(this, layoutRes)
        toolbarContainer = holder.toolbarContainer
        setContentView(holder.contentView)
        // The title is set before initToolbar so that updateTitle reads it into the new title
        // view.
        if (!TextUtils.isEmpty(title)) {
            super.setTitle(title)
        }
        toolbarContainer?.let { initToolbar(it) }
    }


    protected open fun initToolbar(toolbar: ViewGroup) {
        setStatusBarTextBlack()
        layoutInflater.inflate(R.layout.commonresource_common_header_layout, toolbar)
        if (toolbarColor != -1) {
            toolbar.getChildAt(0)?.setBackgroundColor(toolbarColor)
        }
        val backPress = findViewById<ImageView>(R.id.commonresource_iv_left_toolbar)
        val rightView = findViewById<TextView>(R.id.commonresource_tv_right_toolbar)
        titleView = findViewById(R.id.commonresource_title_toolbar)
        updateTitle(this.titleView)
        bindBackButton(backPress)
        onTitleViewReady(rightView)
    }

    protected open fun onTitleViewReady(textView: TextView?) {
    }

    protected open fun updateTitle(tv: TextView?) {
        if (tv != null) {
            tv.text = title
        }
    }

    protected open fun bindBackButton(imageView: ImageView?) {
        if (imageView != null) {
            imageView.setOnClickListener {
                // Do back press.
                onBackPressed()
            }
        }
    }

    protected fun setToolbarColor(color: Int) {
        toolbarColor = color
        // The colour is stored for a later initToolbar and is also applied now when a toolbar
        // already exists.
        toolbarContainer?.getChildAt(0)?.setBackgroundColor(color)
    }

    protected fun enableKeepScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    protected fun disableKeepScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        titleView?.text = title
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        titleView?.setText(titleId)
    }


    override fun onBackPressed() {
        val hasPop = popTopFragment()
        if (!hasPop) {
            super.onBackPressed()
        }
    }

    /**
     * Pop the top fragment in the stack, if the page is not intercepted.
     */
    protected fun popTopFragment(): Boolean {
        // Fragments are walked newest first, and fragments that are not IBackPress are skipped. An
        // IBackPress fragment that does not intercept and has no children ends the search with
        // false, so the back stack is not popped. One with children lets the walk continue.
        val fm = supportFragmentManager
        val fragments = fm.fragments.reversed()
        for (fragment in fragments) {
            if (fragment is IBackPress) {
                val intercepted = (fragment as IBackPress).onBackPressed()
                if (intercepted) {
                    return true
                } else {
                    if (fragment.childFragmentManager.fragments.size == 0) {
                        return false
                    } else {
                        continue
                    }
                }
            }
        }
        // With one entry or none the method returns false, so onBackPressed falls through to the
        // default handling.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
            return true
        } else {
            return false
        }
    }

    override fun onDestroy() {
        disposeAll()
        disableKeepScreenOn()
        // Exceptions from the parent onDestroy are caught and logged at debug level.
        try {
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
            DatingLogger.debug(tag,"onDestroy exception = $e")
        }
    }

    open fun adjustToolbarLayout(lp: FrameLayout.LayoutParams) {
        lp.gravity = Gravity.TOP
        // FrameLayout.LayoutParams extends MarginLayoutParams, so the margins are always set: 108
        // dp on top and 24 dp at start and end, converted to pixels.
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.topMargin = SizeUtils.dp2px(108f)
            lp.marginStart = SizeUtils.dp2px(24f)
            lp.marginEnd = SizeUtils.dp2px(24f)
        }
    }

    private class ActionConsumer<T>(private val block: (T) -> Unit) : Consumer<T> {
        override fun accept(t: T) {
            block(t)
        }
    }

}
