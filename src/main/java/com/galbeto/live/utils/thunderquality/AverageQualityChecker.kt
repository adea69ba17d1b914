/*
 * Flags poor quality when the mean of the windowed samples reaches 13 divided by the window size;
 * an empty window gives NaN, so the result is false.
 */
package com.galbeto.live.utils.thunderquality

class AverageQualityChecker : TimedQualityChecker() {

    override fun isQualityPoor(): Boolean {
        var sum = 0
        for (sample in samples) {
            sum += sample
        }
        val avg = sum / samples.size.toFloat()
        return avg >= threshold()
    }

    private fun threshold(): Float {
        return 13f / windowSize()
    }

}
