/*
 * Takes the generic view model passed to onBindViewModel and stores it as a ChannelViewModel.
 * setViewModel can also set or clear that reference directly, and onInitView does nothing.
 */
package com.dorvarex.componentview

import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.component.business.channel.ChannelViewModel

/**
 * <p> 重定向类，将 IComponentView 中 onBindViewModel(model: IComponentViewModel) 传入的 model
 *     转向成 ChannelViewModel
 * <p>
 */
class ComponentViewModelBinder : IComponentView {
    private var viewModel: ChannelViewModel? = null

    fun setViewModel(viewModel:ChannelViewModel?) {
        this.viewModel = viewModel
    }

    override fun onInitView(view: androidx.collection.ArrayMap<String, Int>?) {

    }

    override fun onBindViewModel(model: IComponentViewModel) {
        // The cast throws ClassCastException if any other IComponentViewModel type is bound.
        setViewModel(model as ChannelViewModel)
    }

}
