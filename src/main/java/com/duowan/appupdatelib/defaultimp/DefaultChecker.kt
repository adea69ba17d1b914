/*
 * Runs an update check in three steps. checkVersion asks the helper's network service for the raw
 * response. processCheckResult has the helper parse that response and hands the entity to a
 * DefaultConfigXmlChecker. CheckListener then turns the checker's verdict into findNewVersion or
 * noNewVersion on the helper. Every delivered outcome, including a failed request, calls
 * onAfterCheck before the verdict, and each is posted through CommonUtils.postDelayed with zero
 * delay.
 */
package com.duowan.appupdatelib.defaultimp

import com.duowan.appupdatelib.bean.RequestEntity
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.listener.IConfigXmlChecker
import com.duowan.appupdatelib.listener.INetWorkService
import com.duowan.appupdatelib.listener.IUpdateChecker
import com.duowan.appupdatelib.listener.IUpdateHelper
import com.duowan.appupdatelib.logs.DelegatingLogger
import com.duowan.appupdatelib.util.CommonUtils

class DefaultChecker : IUpdateChecker {

    companion object {
        private const val TAG = "DefaultChecker"
    }

    /**
     * A single checker per DefaultChecker. Each parsed result passes through it before any verdict
     * reaches the helper.
     */
    private val configChecker: IConfigXmlChecker = DefaultConfigXmlChecker()

    override fun checkVersion(url: String, params: RequestEntity, updateHelper: IUpdateHelper) {
        val networkService = updateHelper.getNetworkService()

        // Because of the ?. call, a null network service means no request is sent, and the helper
        // gets neither onAfterCheck nor any verdict.
        networkService?.checkForUpdate(url, params, object : INetWorkService.Callback {
            override fun onSuccess(result: String) {
                processCheckResult(result, updateHelper)
            }

            override fun onError(throwable: Throwable) {
                // A failed request is treated the same as having no update: onAfterCheck runs
                // first, then noNewVersion.
                CommonUtils.postDelayed(Runnable {
                    updateHelper.onAfterCheck()
                    updateHelper.noNewVersion(updateHelper)
                    DelegatingLogger.i(TAG, "check error " + throwable.message)
                }, 0L)
            }
        })
    }

    override fun processCheckResult(result: String, updateProxy: IUpdateHelper) {
        val updateEntity = updateProxy.parseJson(result)
        configChecker.checkConfigPathXml(updateEntity, CheckListener(updateProxy))
    }


    /**
     * Declared as a nested class, not an inner one, so it holds only the helper it was given. The
     * config checker's verdict alone picks findNewVersion or noNewVersion.
     */
    class CheckListener(private val updateHelper: IUpdateHelper) : IConfigXmlChecker.Listener {
        override fun onSuccess(updateEntity: UpdateEntity) {
            CommonUtils.postDelayed(Runnable {
                DelegatingLogger.i(TAG, " processCheckResult onSuccess")
                updateHelper.onAfterCheck()
                updateHelper.findNewVersion(updateEntity, updateHelper)
            }, 0L)
        }

        override fun onError() {
            CommonUtils.postDelayed(Runnable {
                DelegatingLogger.w(TAG, " processCheckResult onError")
                updateHelper.onAfterCheck()
                updateHelper.noNewVersion(updateHelper)
            }, 0L)
        }
    }
}
