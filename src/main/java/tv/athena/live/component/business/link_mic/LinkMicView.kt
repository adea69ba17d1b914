/*
 * Component view for link-mic whose binding casts the generic view model to LinkMicViewModel,
 * throwing for any other type.
 */
package tv.athena.live.component.business.link_mic

import androidx.collection.ArrayMap

import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel

class LinkMicView : IComponentView {

    override fun onBindViewModel(model: IComponentViewModel) {
        bindViewModel(model as LinkMicViewModel)
    }

    fun bindViewModel(vm: LinkMicViewModel?) {

    }

    override fun onInitView(args: ArrayMap<String, Int>?) {

    }
}
