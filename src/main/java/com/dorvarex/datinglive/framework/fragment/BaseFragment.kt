/*
 * Fragment base that also implements IBackPress and requires subclasses to supply
 * releaseDisposables. The nested EmptyViewClickListener calls releaseDisposables on its fragment
 * whenever the EmptyDataView it listens to reports a click.
 */
package com.dorvarex.datinglive.framework.fragment

import android.view.View

import com.dorvarex.datinglive.framework.common.IBackPress
import com.dorvarex.datinglive.framework.widget.EmptyDataView

abstract class BaseFragment : com.dorvarex.datinglive.framework.platform.BaseFragment(), IBackPress {

    // Called when the empty data view is clicked
    protected abstract fun releaseDisposables()

    class EmptyViewClickListener(private val fragment: BaseFragment) : EmptyDataView.OnClickViewListener {
        override fun onClick(view: View) {
            fragment.releaseDisposables()
        }
    }

    companion object Companion
}
