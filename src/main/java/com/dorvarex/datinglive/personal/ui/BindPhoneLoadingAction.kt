/*
 * Function object bound to an activity that sets a loading view's visibility through RxJava's
 * Android main-thread scheduler.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.dorvarex.datinglive.personal.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Shows the bind-phone loading view and hides it again after 10 seconds.
 */
internal class BindPhoneLoadingAction constructor(
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        // Posting to the main thread lets invoke be called from any thread; the view is looked up
        // again on each post.
        AndroidSchedulers.mainThread().scheduleDirect {
            activity.findViewById<ConstraintLayout>(R.id.home_personal_gonna_bind_phone_loading_view).visibility =
                View.VISIBLE
        }
        // The hide is queued on its own, so each invoke adds a separate hide: two calls 3 seconds
        // apart hide the view at 10 and 13 seconds.
        AndroidSchedulers.mainThread().scheduleDirect({
            activity.findViewById<ConstraintLayout>(R.id.home_personal_gonna_bind_phone_loading_view).visibility =
                View.GONE
        }, 10000, TimeUnit.MILLISECONDS)
    }
}
