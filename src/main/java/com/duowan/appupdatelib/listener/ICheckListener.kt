package com.duowan.appupdatelib.listener

/** Told before a version check starts and after it ends. */
interface ICheckListener {
    fun beforeCheck()
    /**
     * Implementations may leave both empty, as EmptyCheckListener does.
     */
    fun afterCheck()
}
