/*
 * Base dialog fragment that collects Rx subscriptions in a lazily created CompositeDisposable,
 * disposed in onDestroy, plus dp-to-pixel helpers.
 */
package com.dorvarex.datinglive.framework.platform

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The fragment for base.
 */
open class BaseDialogFragment : androidx.fragment.app.DialogFragment() {

    private var disposables: CompositeDisposable? = null

    private fun releaseDisposables() {
        disposables?.dispose()
    }

    open fun addDisposable(disposable: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)
    }

    /**
     * Needs an attached fragment, since a null activity fails the cast. The pixel result is
     * truncated, so 5 dp at density 1.5 gives 7.
     */
    fun dpToPx(value: Float): Int = dpToPx(value, activity as Activity)

    fun dpToPx(value: Float, context: Context): Int {
        val r = context.resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.displayMetrics)
            .toInt()
    }


    override fun onDestroy() {
        releaseDisposables()
        super.onDestroy()
    }

}
