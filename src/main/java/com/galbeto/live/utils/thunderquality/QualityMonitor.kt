/*
 * Keeps one tiered checker per uid plus a single strict checker shared by all uids, and creates
 * both lazily on update or on query. Each update always feeds the uid's tiered checker, and feeds
 * the strict checker only when canOnSeat is true. A query returns the uid's tiered verdict, except
 * that an off-seat caller gets false whenever the strict checker reports bad.
 */
package com.galbeto.live.utils.thunderquality

class QualityMonitor {

    private var strictChecker: LastSampleQualityChecker? = null

    private val checkers = hashMapOf<Int, ITxRxQualityCompute>()

    fun updateQuality(uid: Int, tieredQuality: Int, strictQuality: Int, timeStamp: Long, canOnSeat: Boolean) {
        if (checkers[uid] == null) {
            checkers[uid] = TieredQualityChecker()
        }
        checkers[uid]!!.updateTxRxQuality(tieredQuality, timeStamp)
        if (canOnSeat) {
            if (strictChecker == null) {
                strictChecker = LastSampleQualityChecker()
            }
            strictChecker!!.updateTxRxQuality(
                strictQuality,
                timeStamp
            )
        }
    }

    fun isQualityBad2(uid: Int, timestamp: Long, canOnSeat: Boolean): Boolean {
        if (checkers[uid] == null) {
            checkers[uid] = TieredQualityChecker()
        }
        if(canOnSeat && strictChecker == null) {
            strictChecker = LastSampleQualityChecker()
        }
        if (!canOnSeat && strictChecker != null) {
            if (strictChecker!!.isQualityBad(timestamp)) {
                return false
            }
        }
        return checkers[uid]!!.isQualityBad(timestamp)
    }

    fun removeChecker(uid: Int, canOnSeat: Boolean) {
        checkers.remove(uid)
        // Removing any on-seat uid discards the shared strict checker, which drops its samples for
        // every uid.
        if (canOnSeat) {
            strictChecker = null
        }
    }

}
