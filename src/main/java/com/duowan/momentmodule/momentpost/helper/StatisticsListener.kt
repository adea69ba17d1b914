/*
 * Bridges the image selector's statistics hook to the app's statistics service, forwarding only
 * the confirm-button key as one fixed event and ignoring every other key.
 */
package com.duowan.momentmodule.momentpost.helper

import android.content.Context
import com.duowan.momentmodule.util.statistics.CompositeStatisticsSvc
import com.dralavo.imageselector.utils.IStatisticsListener

class StatisticsListener : IStatisticsListener {
    override fun onEvent(context: Context?, key: String?) {
        when (key) {
            "STATISTICS_KEY_BTN_CONFIRM" -> {
                CompositeStatisticsSvc.getInstance().onEvent("40020", "0002", null)
            }
        }
    }
}
