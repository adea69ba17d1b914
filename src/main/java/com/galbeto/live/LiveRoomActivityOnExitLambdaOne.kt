package com.galbeto.live

class LiveRoomActivityOnExitLambdaOne(val viewModel: LiveViewModel) : (Boolean) -> Unit {
    override fun invoke(force: Boolean) {
        viewModel.closeLiveInterconnect(viewModel.uid, true)
        viewModel.setSkipOwnerLeave(true)
    }
}
