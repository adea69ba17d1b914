package com.duowan.appupdatelib.listener

import com.duowan.appupdatelib.bean.UpdateEntity

/** Checks a parsed update answer before it is offered. */
interface IConfigXmlChecker {
    /**
     * updateEntity may be null. The default checker calls exactly one of the listener's methods.
     */
    fun checkConfigPathXml(updateEntity: UpdateEntity?, listener: Listener)

    interface Listener {
        fun onSuccess(updateEntity: UpdateEntity)
        fun onError()
    }
}
