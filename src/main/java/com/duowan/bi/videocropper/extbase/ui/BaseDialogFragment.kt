/*
 * DialogFragment base that guards show against repeated or ill-timed calls and tracks creating and
 * showing flags. show sets both once the framework's show succeeds, and onViewCreated clears
 * creating. dismiss clears showing, while onDestroyView and onDetach clear both. Failures from the
 * framework's show and dismiss are caught and logged.
 */
package com.duowan.bi.videocropper.extbase.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import tv.athena.core.sly.SlyFacade
import tv.athena.klog.api.KLog

/**
 * Description : Loading Dialog 的基类
 */
open class BaseDialogFragment : DialogFragment() {

    companion object {
        protected const val TAG = "BaseDialogFragment"
    }

    /**
     * 是否处于创建过程中
     */
    private var creating = false
    /**
     * True from a successful show until dismiss, destroy or detach; read through isShowing.
     */
    private var showing = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        creating = false
        SlyFacade.subscribe(this)
        KLog.info(TAG, "onViewCreated created!!")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        KLog.debug(TAG, "onAttach! ")
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A second show between super.show and onViewCreated is ignored, so the fragment is not
        // added twice.
        if (creating) {
            KLog.warn(TAG, "Maybe Something Error! Fragment is Creating!!!! Trace: %s", Log.getStackTraceString(Exception()))
            return
        } else if (manager.isStateSaved() || manager.isDestroyed()) {
            KLog.warn(TAG, "Fragment Manager State Invalid!show now Hash: %d TAG:%s", hashCode(), tag)
            return
        }
        if (isAdded || manager.fragments.contains(this)) {
            // Still attached with a live dialog: it is only made visible again; otherwise the
            // stale entry is removed and a fresh show follows.
            if (dialog != null) {
                manager.beginTransaction().show(this).commit()
                KLog.info(TAG, "Fragment had Added! show now Hash: %d TAG:%s", hashCode(), tag)
                return
            } else {
                manager.beginTransaction().remove(this).commitAllowingStateLoss()
                KLog.info(TAG, "Remove pre destoryed dialog! show now Hash: %d TAG:%s", hashCode(), tag)
            }
        }
        try {
            KLog.info(TAG, "Start create View! Hash:%d TAG:%s", hashCode(), tag)
            super.show(manager, tag)
            // Set only when super.show returns; if it throws, both flags keep their prior values.
            creating = true
            showing = true
        } catch (ignore: Throwable) {
            KLog.info(TAG, "Remove pre destoryed dialog! show now Hash: %d TAG:%s", hashCode(), tag)
        }
    }

    /**
     * Routes to dismissAllowingStateLoss so dismissing after state is saved does not throw.
     */
    override fun dismiss() {
        try {
            showing = false
            super.dismissAllowingStateLoss()
        } catch (ignore: Throwable) {
            KLog.info(TAG, "Dismiss Error! Dismiss now Hash: %d TAG:%s", hashCode(), tag)
        }
    }

    override fun dismissAllowingStateLoss() {
        try {
            showing = false
            super.dismissAllowingStateLoss()
        } catch (ignore: Throwable) {
            KLog.info(TAG, "DismissAllowingStateLoss Error! Dismiss now Hash: %d TAG:%s", hashCode(), tag)
        }
    }

    override fun onDestroyView() {
        SlyFacade.unsubscribe(this)
        super.onDestroyView()
        creating = false
        showing = false
        KLog.info(TAG, "Dialog had destroyed! Hash: %d TAG:%s", hashCode(), tag)
        clearViewCache()
    }

    override fun onDetach() {
        super.onDetach()
        creating = false
        showing = false
        KLog.debug(TAG, "onDetach! ")
    }

    fun isShowing() = showing

    private var viewCache: HashMap<Any, Any>? = null
    /**
     * Called from onDestroyView; subclasses override it and keep their own cache.
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }
}
