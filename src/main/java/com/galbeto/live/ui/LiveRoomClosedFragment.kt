/*
 * Shows a closing screen for a live room that counts down from 10 and then tells the host activity
 * to exit. show() adds the fragment under a fixed tag. Once its view exists, the close image and
 * the second text line let the user leave early. The countdown starts when the activity is
 * created. Both paths reach the activity through onExitCountDownFinishListener: true for a tap,
 * false when the countdown runs out.
 */
package com.galbeto.live.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.LiveViewModel
import com.galbeto.live.interfaces.onExitCountDownFinishListener
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.platform.BaseFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class LiveRoomClosedFragment : BaseFragment() {


    var roomId = 0L
    private lateinit var viewModel: LiveViewModel

    companion object {
        private val TAG = LiveRoomClosedFragment::class.java.simpleName

        fun show(
            @IdRes containerResId: Int,
            fragmentManager: FragmentManager,
            roomId: Long
        ) {
            val preFragment = fragmentManager.findFragmentByTag(TAG)
            // A second call is ignored while an attached instance is still present, so repeated
            // show requests do not stack screens.
            if (preFragment != null && preFragment.isAdded && preFragment.isDetached.not()) return
            LiveRoomClosedFragment().also {
                // roomId is set before the transaction commits, so it is already in place when the
                // lifecycle callbacks run.
                it.roomId = roomId
            }.run {
                fragmentManager
                    .beginTransaction()
                    .add(containerResId, this, TAG)
                    .commit()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_room_closed_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(activity!!).get(LiveViewModel::class.java)
        arrayOf<View>(
            requireView().findViewById<ImageView>(R.id.bottomCloseImage),
            requireView().findViewById<TextView>(R.id.secondLineText),
        ).forEach {
            it.setOnClickListener {
                // true marks an exit the user chose, as opposed to the false sent when the
                // countdown completes.
                getExitListener()?.onCountDownFinished(true)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startCountDown()

    }

    /**
     * There is no initial delay, so 10 appears immediately. The completion callback fires right
     * after 0 is shown, about ten seconds later. Errors are ignored.
     */
    private fun startCountDown() {
        // Emits -10..0 once per second, so the shown value counts down from 10 to 0
        val disposable = Observable.intervalRange(-10, 11, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe({
                requireView().findViewById<TextView>(R.id.countDownTimeText).run {
                    text = String.format(getString(R.string.live_room_exit_count_down_text), abs(it))
                }
            }, {}, {
                getExitListener()?.onCountDownFinished(false)
            })
        addDisposable(disposable)
    }


    /**
     * Returns null when the host activity does not implement the listener; taps and the end of the
     * countdown then do nothing.
     */
    private fun getExitListener(): onExitCountDownFinishListener? = activity as? onExitCountDownFinishListener


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
