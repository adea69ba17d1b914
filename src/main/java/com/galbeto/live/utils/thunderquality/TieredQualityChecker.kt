/*
 * Timed two-sample rule: a newest value of 6 or more is poor and 3 or less is fine; 5 after a
 * value of at least 4, or 4 after a value of at least 5, is poor. So [4,5] is poor but [4,4] is
 * not.
 */
package com.galbeto.live.utils.thunderquality

class TieredQualityChecker : TimedQualityChecker() {

    override fun isQualityPoor(): Boolean {
        if (samples.isEmpty()) {
            return false
        }
        if (samples.last() >= 6) {
            return true
        }
        if (samples.last() <= 3) {
            return false
        }
        if (samples.last() == 5 && samples.size >= 2 && samples[samples.size - 2] >= 4) {
            return true
        }
        if (samples.last() == 4 && samples.size >= 2 && samples[samples.size - 2] >= 5) {
            return true
        }
        return false
    }

    override fun windowSize(): Int = 2

    companion object{}
}
