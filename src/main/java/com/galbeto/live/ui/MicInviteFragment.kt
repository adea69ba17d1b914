/*
 * launcher.show opens the dialog with the room uid as an argument. The view is built in code from
 * a prompt text and an accept button. Accepting asks the activity-scoped LiveViewModel to apply
 * for the mic, then closes the dialog.
 */
package com.galbeto.live.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.LiveViewModel
import com.dorvarex.datinglive.chatroom.R

/**
 * Shown to a guest taken off the mic: asks whether to apply to the room's host for the mic again.
 */
class MicInviteFragment : DialogFragment() {

    object launcher {
        fun show(fragmentManager: FragmentManager, roomUid: Long) {
            // The room uid travels in the arguments, so it survives the fragment being recreated.
            MicInviteFragment().apply { arguments = Bundle().apply { putLong("room_uid", roomUid) } }
                    .show(fragmentManager, "MicInviteFragment")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.live_room_invite_guest_to_mic_text) })
            addView(Button(context).apply {
                setText(R.string.live_room_invite_you_on_mic_accept)
                setOnClickListener {
                    // ViewModelProviders.of(requireActivity()) returns the view model scoped to
                    // the host activity, shared with the room screen that uses it there;
                    // requireFragmentManager throws if the dialog is no longer attached.
                    ViewModelProviders.of(requireActivity()).get(LiveViewModel::class.java).applyForInterConnect(requireFragmentManager())
                    // dismissAllowingStateLoss does not throw when the activity has already saved
                    // its state.
                    dismissAllowingStateLoss()
                }
            })
        }
    }
}
