/*
 * Counts live broadcast time in whole seconds with a one-second CountDownTimer whose
 * Long.MAX_VALUE millisecond span does not run out in practice. Each tick is reported to a single
 * listener both as a number and as text. startTimer starts the timer once, until stopTimer cancels
 * it and resets the count to zero. The split fields and the text builder live in the companion
 * object, so all LiveTimer instances share them.
 */
package tv.athena.live.component.business.broadcasting.accessibility.time

import android.os.CountDownTimer
import tv.athena.live.utils.AthliveLog

class LiveTimer : ITimerApi {
    private val TAG = "BroadcastViewModel"

    /**
     * 当前直播时长(单位为S)
     */
    var elapsedSeconds = 0L

    /**
     * 已经开始计时标志
     */
    private var hasStartTime: Boolean = false

    /**
     * 当前直播时长的监听
     */
    private var listener: ObserTimeListener? = null

    /**
     * 计时器对象
     */
    private val timer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
        override fun onFinish() {}

        // Example: with elapsedSeconds 3725, seconds = 3725 / 3600 = 1, hours = 125 / 60 = 2 and
        // minutes = 125 % 60 = 5, giving "01:02:05". Each field is zero-padded only when it is
        // below 10.
        override fun onTick(millisUntilFinished: Long) {

            seconds = elapsedSeconds / getSecondsPerHour()
            hours = (elapsedSeconds % getSecondsPerHour()) / getSecondsPerMinute()
            minutes = (elapsedSeconds % getSecondsPerHour()) % getSecondsPerMinute()

            FINAL_TIME.delete(0, FINAL_TIME.length)
            FINAL_TIME.append(if (seconds < 10) "0$seconds" else seconds)
                    .append(":").append(if (hours < 10) "0$hours" else hours)
                    .append(":").append(if (minutes < 10) "0$minutes" else minutes)

            // The text is built before the increment, so the first tick reports 1 as the number
            // but "00:00:00" as the text.
            elapsedSeconds += 1
            listener?.changeLiveTime(elapsedSeconds)
            //改变时分，秒
            listener?.changeLiveTimeStr(FINAL_TIME.toString())
        }
    }

    /**
     * 开始计时
     */
    override fun startTimer() {
        AthliveLog.logInfo(TAG, "startTimer [hasStartTime : $hasStartTime]")
        // A second call while the timer is running is ignored, so the count is not reset.
        when (hasStartTime) {
            false -> {
                timer.start()
                hasStartTime = true
            }
            else -> {

            }

        }
    }

    /**
     * 停止计时
     */
    override fun stopTimer() {
        AthliveLog.logInfo(TAG, "stopTimer() second = $elapsedSeconds")
        // The count starts again from zero on the next startTimer. FINAL_TIME keeps its last text
        // until the next tick.
        this.elapsedSeconds = 0L
        minutes = 0L
        hours = 0L
        seconds = 0L
        this@LiveTimer.timer.cancel()
        hasStartTime = false
    }

    /**
     * 添加当前直播时长监听
     */
    override fun addObserTimeListener(listener: ObserTimeListener) {
        AthliveLog.logInfo(TAG, "addObserTimeListener  $listener")
        // Replaces any earlier listener; only one is kept.
        this.listener = listener
    }

    companion object {
        /**
         * 一分钟有多少秒
         */
        private val SECONDS_PER_MINUTE = 60

        /**
         * 一小时有多少秒
         */
        private val SECONDS_PER_HOUR = 60 * 60
        /**
         * 分钟
         */
        private var minutes: Long = 0

        /**
         * 小时
         */
        private var hours: Long = 0

        /**
         * 秒
         */
        private var seconds: Long = 0


        /**
         * 最终的时间
         */
        val FINAL_TIME by lazy {
            StringBuilder("00:00:00")
        }


        fun getSecondsPerMinute(): Int {
            return SECONDS_PER_MINUTE
        }

        fun setMinutes(minutes: Long) {
            this.minutes = minutes
        }

        fun getSecondsPerHour(): Int {
            return SECONDS_PER_HOUR
        }

        fun setHours(hours: Long) {
            this.hours = hours
        }

        fun getMinutes(): Long {
            return minutes
        }

        fun setSeconds(seconds: Long) {
            this.seconds = seconds
        }

        fun getHours(): Long {
            return hours
        }

        fun getSeconds(): Long {
            return seconds
        }
    }
}
