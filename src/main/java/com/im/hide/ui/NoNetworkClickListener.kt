/*
 * Click listener that ignores which view was tapped and always shows the no-network-try-later
 * toast.
 */
package com.im.hide.ui

import android.view.View
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.im.hide.R

internal object NoNetworkClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastHelper.showResText(R.string.no_network_try_later)
    }
}
