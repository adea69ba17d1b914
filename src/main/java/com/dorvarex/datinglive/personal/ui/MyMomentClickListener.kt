/*
 * Click handler that reports an event, then opens the current user's moment list through
 * IMomentService when getService returns one.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import com.duowan.momentmodule.api.IMomentService
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

object MyMomentClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        HiidoEventReporter.reportNoteBq()
        AxisCenter.getService(IMomentService::class.java)?.apply {
            // The clicked view must not be null; its context starts the list for the uid from
            // AuthModelHolder.
            goMyMomentList(
                v!!.context,
                AuthModelHolder.getUid()
            )
        }
    }
}
