/*
 * Judges quality by the newest sample alone, using a one-sample window: a value of 6 or more is
 * poor.
 */
package com.galbeto.live.utils.thunderquality

class LastSampleQualityChecker : SampleQualityChecker() {

    override fun isQualityPoor(): Boolean {
        if (samples.isEmpty()) {
            return false
        }
        return samples.last() >= 6
    }

    override fun windowSize(): Int = 1

    companion object{}
}
