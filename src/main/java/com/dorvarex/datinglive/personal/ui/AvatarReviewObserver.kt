/*
 * Observer for a Boolean value: each non-null update reports event value 1, and a true value also
 * shows a resource toast.
 */
package com.dorvarex.datinglive.personal.ui

import androidx.lifecycle.Observer
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.personal.R

object AvatarReviewObserver : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        handleReviewResult(t)
    }

    private fun handleReviewResult(underReview: Boolean?) {
        // Null updates return early, so neither the report nor the toast happens.
        if (underReview == null) return
        HiidoEventReporter.reportIntP(1)
        if (underReview) {
            ToastHelper.showResText(R.string.home_avatar_warit_examie)
        }
    }
}
