/*
 * Contract for starting, stopping and observing a live-duration timer.
 */
package tv.athena.live.component.business.broadcasting.accessibility.time

interface ITimerApi {

    /**
     * 开始计时
     */
    fun startTimer()

    /**
     * 停止计时
     */
    fun stopTimer()

    /**
     * 添加当前直播时长监听器
     */
    fun addObserTimeListener(listener: ObserTimeListener)

}
