package com.galbeto.live.interfaces

/**
 * Callback fired when an exit countdown ends; the flag tells a button press apart from the timer
 * running out.
 */
interface onExitCountDownFinishListener {
    /**
     * 退出倒计时结束时回调
     * @param isButtonClick 是否由按钮点击触发
     */
    fun onCountDownFinished(isButtonClick: Boolean)
}
