/*
 * Refreshes the apply views on every role change. It passes the new role directly, together with
 * the current gender, VIP flag, apply status and room type read from the view model.
 */
package com.galbeto.live.ui

import androidx.lifecycle.Observer
import com.galbeto.live.LiveViewModel
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.liveroom.RoleType

internal class RoleObserver(
        private val viewModel: LiveViewModel,
        private val fragment: VideoFragment) : Observer<RoleType> {
    override fun onChanged(t: RoleType?) {
        handleRoleChanged(t)
    }

    fun handleRoleChanged(t: RoleType?) {
        DatingLogger.info("VideoFragment", "initRole $t")
        fragment.updateApplyViews(viewModel.isMale,
                viewModel.isVipUser(),
                viewModel.getApplyStatusLiveData().value,
                viewModel.getRoomTypeLiveData().value,
                t)
    }
}
