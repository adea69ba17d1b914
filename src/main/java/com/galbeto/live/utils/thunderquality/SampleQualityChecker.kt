/*
 * Base checker that keeps a sliding window of the latest samples and caches a poor flag. The flag
 * is recomputed with the subclass rule on each update.
 */
package com.galbeto.live.utils.thunderquality

import java.util.LinkedList

abstract class SampleQualityChecker : ITxRxQualityCompute{

    protected val samples: LinkedList<Int> = LinkedList()
    private var lastTimeStamp: Long /* in millisecond */ = -1L
    private var qualityPoor = false

    private fun addSample(sample: Int) {
        samples.add(sample)
        // pop removes the head, so the oldest samples are dropped first until the size fits
        // windowSize.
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

    /**
     * The timestamp is ignored here; the answer changes only after the next update.
     */
    override fun isQualityBad(timestamp: Long): Boolean {
        return qualityPoor
    }

    protected open fun windowSize(): Int = 3

    abstract fun isQualityPoor(): Boolean

    companion object{}
}
