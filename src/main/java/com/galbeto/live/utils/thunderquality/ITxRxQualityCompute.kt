/*
 * Contract for feeding in timestamped quality samples and asking whether quality is currently bad.
 */
package com.galbeto.live.utils.thunderquality

interface ITxRxQualityCompute {

    fun updateTxRxQuality(quality: Int, timeStamp: Long)

    fun isQualityBad(timestamp: Long): Boolean
}
