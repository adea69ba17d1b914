/*
 * Singleton (Boolean) -> Unit handler that ignores its flag and calls
 * HiidoEventReporter.reportIntF with 2.
 */
package com.im.hide.ui

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter

internal object BlackFriendReportOption2 : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        HiidoEventReporter.reportIntF(2)
    }
}
