/*
 * Base fragment that keeps its Rx subscriptions in a lazily created CompositeDisposable, disposed
 * in onDestroy, and takes part in the back-press chain as an IBackPress. The hosting BaseActivity
 * asks it first. It then removes itself with its exit animation, passes the press to its child
 * fragments or child back stack, or returns false so the activity keeps looking.
 */
package com.dorvarex.datinglive.framework.platform

import android.view.View
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.framework.R
import com.dorvarex.datinglive.framework.common.IBackPress
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The fragment for base.
 */
open class BaseFragment : Fragment(), IBackPress {
    private var disposables: CompositeDisposable? = null

    open fun getExitAnimRes(): Int = R.anim.back_exit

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
     * Unlike the activity version, this returns the subscription as well as adding it, so the
     * caller can dispose it early.
     */
    fun <T> RxBus.registerRxEvent(clazz: Class<T>, block: (T) -> Unit): Disposable =
        this.register(clazz).observeOn(AndroidSchedulers.mainThread())
            .subscribe(FragmentEventConsumer(block)).also { addDisposable(it) }

    /**
     * Finds a view of this fragment's layout by id; subclasses may keep the views they found.
     */
    open fun findViewCached(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {
    }

    /** Reloads the page's data; pages that load data override it. */
    open fun refreshData() {
    }

    fun isFragmentActive(): Boolean {
        return (activity != null
                && !activity!!.isDestroyed
                && isAdded
                && !isDetached)
    }

    override fun onDestroy() {
        releaseDisposables()
        try {
            super.onDestroy()
        } catch (e: Exception) {
            e.printStackTrace()
            DatingLogger.debug("BaseFragment", "onDestroy exception = $e")
        }
    }

    open fun popSelf() {
        val exitAnim: Int = getExitAnimRes()
        // An enter animation of 0 means none, so only the exit animation runs when this fragment
        // is removed.
        fragmentManager?.beginTransaction()
            ?.setCustomAnimations(0, exitAnim)
            ?.remove(this)
            ?.commit()
    }

    override fun onBackPressed(): Boolean {
        val fm = fragmentManager
        // With one fragment or none in the manager, false is returned and the press goes back to
        // the activity.
        return if ((fm?.fragments?.size ?: 0) <= 1) {
            false
        } else {
            val childFm = childFragmentManager
            // With no children, and at least two fragments in the manager, this fragment removes
            // itself and consumes the press.
            if (childFm.fragments.size == 0) {
                popSelf()
                true
            } else {
                // Children are asked newest first. Unlike in the activity, a child that does not
                // intercept does not end the search.
                for (fragment in childFm.fragments.reversed()) {

                    if (fragment is IBackPress) {
                        val intercepted = (fragment as IBackPress).onBackPressed()
                        if (intercepted) {
                            return true
                        }
                    }
                }
                // A child pop consumes the press; otherwise the activity keeps searching.
                if (childFm.backStackEntryCount > 1) {
                    childFm.popBackStack()
                    true
                } else {
                    false
                }
            }
        }
    }


    private class FragmentEventConsumer<T>(private val block: (T) -> Unit) : Consumer<T> {
        override fun accept(t: T) {
            block(t)
        }
    }

    companion object {

    }
}
