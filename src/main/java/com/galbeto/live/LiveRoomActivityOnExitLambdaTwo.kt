package com.galbeto.live

class LiveRoomActivityOnExitLambdaTwo(val viewModel: LiveViewModel) : (Boolean) -> Unit {
    override fun invoke(force: Boolean) {
        viewModel.closeLiveInterconnect(viewModel.uid, true)
    }
}
