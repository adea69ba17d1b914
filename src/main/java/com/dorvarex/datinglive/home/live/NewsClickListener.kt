/*
 * Opens the news screen with the list that NewsResultCallback stored on the window; while that
 * stored value is null, a click does nothing.
 */
package com.dorvarex.datinglive.home.live

import android.app.Activity
import com.dorvarex.datinglive.framework.widget.FloatingWindow
import com.dorvarex.datinglive.home.live.LoveFloatingWindow.LiveNewsBean
import java.util.ArrayList

class NewsClickListener(private val activity: Activity) : FloatingWindow.OnClickListener {
    override fun onClick(floatingWindow: FloatingWindow) {
        floatingWindow.any?.run {
            LoveNewsActivity.launcher.launch(activity, this as ArrayList<LiveNewsBean>)
        }
    }
}
