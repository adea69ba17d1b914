/*
 * A LinearLayoutManager that catches IndexOutOfBoundsException thrown while laying out children
 * and logs it, so the RecyclerView skips that pass instead of crashing.
 */
package com.dorvarex.datinglive.framework.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.umeng.commonsdk.statistics.common.MLog

class FixBugLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attributes, defStyleAttr, defStyleRes)


    /**
     * Any exception other than IndexOutOfBoundsException escapes as before.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The children may be left as the failed pass placed them until the next layout.
            MLog.d("FixBugLinearLayoutManager", "FixBugLinearLayoutManager onLayoutChildren exception e = ${e.stackTrace}")
        }
    }

    companion object
}
