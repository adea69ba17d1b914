/*
 * Reacts to every kick result, whatever its value, by reloading the fragment's group members and
 * posting a SyncGroupInfoEvent on the default RxBus.
 */
package com.im.hide.group.ui

import androidx.lifecycle.Observer
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.im.hide.group.event.SyncGroupInfoEvent
import com.im.hide.group.viewModel.GroupViewModel2

class SyncGroupInfoObserver(
    private val viewModel: GroupViewModel2,
    private val fragment: GroupMemberListFragment
) : Observer<Boolean?> {
    override fun onChanged(result: Boolean?) {
        viewModel.fetchGroupMembers(fragment.groupId)
        RxBus.getDefault().post(SyncGroupInfoEvent())
    }
}
