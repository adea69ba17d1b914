/*
 * Turns a tap on the apply button into a mic request. The fragment's checkAndApply must pass, then
 * the login service check runs, and only its success callback opens the mic dialog.
 */
package com.galbeto.live.ui

import android.view.View
import com.dorvarex.datinglive.login.ILoginService
import tv.athena.core.axis.AxisCenter

internal class ApplyClickListener(private val fragment: VideoFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.checkAndApply {
            fragment.activity?.let { activity ->
                AxisCenter.getService(ILoginService::class.java)!!.normalCheckAndBind(activity, 1, {
                    fragment.showMicDialog()
                }, {})
            }
        }
    }
}
