/*
 * Observes an array of menu labels and rebuilds the chat screen's more-menu popup each time the
 * array changes. It rebinds the more button to activity.showMoreMenu, dismisses any popup already
 * shown and stores a new SingleMenuPopup on the activity. A selection is matched by comparing its
 * label with localized string resources and runs the delete, report, block or unblock action.
 */
package com.im.hide.ui

import androidx.lifecycle.Observer
import android.widget.ImageView
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.widget.SingleMenuPopup
import com.im.hide.R

internal class PopupMenuObserver(private val activity: ChatActivity) : Observer<Array<String>> {

    override fun onChanged(t: Array<String>?) {
        if (t == null) return

        activity.findViewById<ImageView>(R.id.im_message_list_btn_more).setOnClickListener {
            activity.showMoreMenu()
        }
        // Dismissing first keeps the earlier popup from staying on screen after activity.popup is
        // replaced.
        activity.popup?.popup?.dismiss()
        activity.popup = SingleMenuPopup.create(activity, t, activity.findViewById<ImageView>(R.id.im_message_list_btn_more), { selected ->
            if (selected == activity.getString(R.string.im_message_list_popup_menu_delete_friend)) {
                activity.showConfirmDeleteFriendDialog()
            } else if (selected == activity.getString(R.string.im_message_list_popup_menu_report)) {
                activity.viewModel.oppositeUserInfo?.let {
                    activity.reportUser(it.uid)
                }
            } else if (selected == activity.getString(R.string.im_message_list_popup_menu_black_list)) {
                activity.showConfirmBlackFriendDialog()
                HiidoEventReporter.reportUserNoteB()
            } else if (selected == activity.getString(R.string.remove_to_black_list)) {
                activity.viewModel.removeFromBlackList()
                HiidoEventReporter.reportUserNoteC()
            }
        })
    }
}
