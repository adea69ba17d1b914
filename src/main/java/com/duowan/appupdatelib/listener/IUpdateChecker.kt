package com.duowan.appupdatelib.listener

import com.duowan.appupdatelib.bean.RequestEntity

/** Asks the update server whether a newer version exists and hands the answer to the helper. */
interface IUpdateChecker {
    fun checkVersion(url: String, params: RequestEntity, updateHelper: IUpdateHelper)
    /**
     * result is the raw answer of the check, handed on through updateProxy.
     */
    fun processCheckResult(result: String, updateProxy: IUpdateHelper)
}
