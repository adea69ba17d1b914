/*
 * Holds the admin view model and room manager handed to it; on init it only logs when no
 * resource-id map is given, and with a map it does nothing.
 */
package tv.athena.live.component.business.admin

import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.utils.AthliveLog

class AdminView : IComponentView {
    private var viewModel: AdminViewModel? = null
    private var context: RoomApiManager? = null

    private var logTag = "AdminView"

    /**
     * The cast throws if the framework binds a non-null view model that is not an AdminViewModel.
     */
    override fun onBindViewModel(model: IComponentViewModel?) {
        setViewModel(model as AdminViewModel?)
    }

    fun setViewModel(viewModel: AdminViewModel?) {
        this.viewModel = viewModel
    }

    fun setContext(context: RoomApiManager) {
        this.context = context
    }

    override fun onInitView(viewResId: androidx.collection.ArrayMap<String, Int>?) {
        if (viewResId == null) {
            AthliveLog.logInfo(logTag, "id spare array is null")
            return
        }
    }
}
