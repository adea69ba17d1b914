/*
 * Ends the current user's own live interconnect, then sets the owner-leave skip; force is ignored.
 */
package com.galbeto.live

class OfficialHostSeatExitAction(val viewModel: LiveViewModel) : (Boolean) -> Unit {
    override fun invoke(force: Boolean) {
        viewModel.closeLiveInterconnect(viewModel.uid, true)
        viewModel.setSkipOwnerLeave(true)
    }
}
