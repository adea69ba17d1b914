/*
 * Shows the confirmation screen opened after a match-maker application succeeds. It inflates its
 * layout, reads the isMale argument passed from the apply page, and lets the user close the flow
 * with one button.
 */
package com.dorvarex.datinglive.home.dating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.home.R
import kotlinx.android.synthetic.main.apply_match_maker_success_frament.*

class MatchMakerSuccessFragment : BaseFragment() {

    companion object

    private var isMale = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.apply_match_maker_success_frament, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Defaults to false when no arguments were passed.
            isMale = it.getBoolean("isMale")
        }

        releaseDisposables()
    }

    // The complete button finishes the host activity. The apply page has already finished itself,
    // so neither page is left to return to.
    private fun releaseDisposables() {
        bt_complete.setOnClickListener {
           activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
