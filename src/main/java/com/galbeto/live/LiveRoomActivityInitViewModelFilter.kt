/*
 * Fragment predicate used by LiveRoomClosedObserver. It is true for every fragment except
 * MicInviteFragment, and the companion object itself is the function value.
 */
package com.galbeto.live

import androidx.fragment.app.Fragment
import com.galbeto.live.ui.MicInviteFragment

/**
 * 过滤掉MicInviteFragment以外的Fragment
 */
class LiveRoomActivityInitViewModelFilter {
    companion object: (Fragment) -> Boolean {

        override fun invoke(fragment: Fragment): Boolean {
            return fragment !is MicInviteFragment
        }
    }
}
