package com.duowan.momentmodule.adapter.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the moment fragments: inflates the layout a fragment names (getLayoutId or
 * getLayoutResId), then runs its views, data, arguments, observers and listeners, in that order.
 */
abstract class BaseMomentFragment : Fragment() {
    /**
     * A fragment overrides one of the two. With neither, the id is 0 and inflating it throws.
     */
    open fun getLayoutId(): Int = getLayoutResId()

    open fun getLayoutResId(): Int = 0

    open fun initViews() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun readArguments() {}

    open fun observeData() {}

    open fun bindListeners() {}

    open fun initListener() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutId(), container, false)

    /**
     * Both names of each step run, so a subclass overrides whichever one it uses. Arguments are
     * read after initData, so initData cannot rely on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initView(savedInstanceState)
        initData(savedInstanceState)
        readArguments()
        observeData()
        bindListeners()
        initListener()
    }
}
