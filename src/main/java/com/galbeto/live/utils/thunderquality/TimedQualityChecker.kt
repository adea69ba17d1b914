/*
 * Keeps a sliding sample window like the untimed base, but a query also treats silence as poor.
 * Once more than timeoutMillis has passed since the last update, the window is emptied and the
 * flag is forced true until the next update recomputes it.
 */
package com.galbeto.live.utils.thunderquality

import java.util.LinkedList

abstract class TimedQualityChecker : ITxRxQualityCompute {

    protected val samples: LinkedList<Int> = LinkedList()
    private var lastTimeStamp: Long /* in millisecond */ = -1L
    private var qualityPoor = false

    private fun addSample(sample: Int) {
        samples.add(sample)
        while (samples.size > windowSize()) {
            samples.pop()
        }
    }

    private fun setLastTimeStamp(timeStamp: Long) {
        this.lastTimeStamp = timeStamp
    }

    override fun updateTxRxQuality(quality: Int, timeStamp: Long) {
        setLastTimeStamp(timeStamp)
        addSample(quality)
        qualityPoor = isQualityPoor()
    }

    override fun isQualityBad(timestamp: Long): Boolean {
        // A value of -1 means no update has arrived yet, so no timeout applies. Example: last
        // update at 1000 and query at 9500 gives 8500 > 8000, so the result is poor.
        if (lastTimeStamp != -1L && timestamp - lastTimeStamp > timeoutMillis()) {
            samples.clear()
            qualityPoor = true
        }
        return qualityPoor
    }

    abstract fun isQualityPoor(): Boolean

    protected open fun windowSize(): Int = 3

    protected open fun timeoutMillis(): Long = 8000L

    companion object{}
}
