package com.duowan.momentmodule.adapter.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the moment screens: the layout a screen names, then its modules, views, fragments,
 * content, listeners and statistics, in that order.
 */
abstract class MomentBaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    open fun initModules(): Boolean = true

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initFragment(savedInstanceState: Bundle?) {}

    open fun setupContent(savedInstanceState: Bundle?) {}

    open fun initListeners() {}

    open fun setupStatistics() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is ignored: false does not stop the rest of setup.
        initModules()
        // The layout is set before initView, so views can be found there.
        setContentView(getLayoutId())
        initView(savedInstanceState)
        initFragment(savedInstanceState)
        setupContent(savedInstanceState)
        initListeners()
        setupStatistics()
    }
}
