package com.duowan.appupdatelib.defaultimp

import com.duowan.appupdatelib.listener.ICheckListener

/** The check listener used when the app sets none. */
class EmptyCheckListener : ICheckListener {
    /**
     * Both do nothing, so a check runs without any hooks.
     */
    override fun beforeCheck() {}
    override fun afterCheck() {}
}
