/*
 * Click handler that reports event value 2 and closes the dialog; AvatarReviewObserver reports
 * value 1 through the same reporter.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.AlertDialog
import android.view.View
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter

internal class ReviewRejectClickListener constructor(
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        HiidoEventReporter.reportIntP(2)
        dialog.dismiss()
    }
}
