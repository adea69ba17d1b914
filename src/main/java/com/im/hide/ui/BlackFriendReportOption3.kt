/*
 * Singleton (Boolean) -> Unit handler that ignores its flag and calls
 * HiidoEventReporter.reportIntF with 3.
 */
package com.im.hide.ui

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter

internal object BlackFriendReportOption3 : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        HiidoEventReporter.reportIntF(3)
    }
}
