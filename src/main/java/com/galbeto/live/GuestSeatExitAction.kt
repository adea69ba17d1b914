/*
 * When invoked, closes the live interconnect for the view model's own uid.
 */
package com.galbeto.live

class GuestSeatExitAction(val viewModel: LiveViewModel) : (Boolean) -> Unit {
    override fun invoke(force: Boolean) {
        viewModel.closeLiveInterconnect(viewModel.uid, true)
    }
}
