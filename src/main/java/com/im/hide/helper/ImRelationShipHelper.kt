/*
 * Keeps a user's block state in step between the IM client blacklist and the business server.
 * block and unblock first require an opened IM client and an available network. They then change
 * the IM blacklist and, only after IM succeeds, ask RelationHelper to change the business-side
 * list. If that second call fails, changeRelation reverses the IM change before the caller's
 * onFailed runs, so both sides aim to end in their original state.
 */
package com.im.hide.helper

import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.common.AppConfig2 as AppConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.model.id.User
import com.syroren.im.service.BlacklistService

internal object ImRelationShipHelper {

    private const val TAG = "ImRelationShipHelper"

    /**
     * A do-nothing completion shared by the rollback calls, whose outcome is reported to no one.
     */
    private val emptyCompletion by lazy {
        object : HMR.Completion {
            override fun onFailed(error: Error?) {
            }

            override fun onSuccess() {
            }

        }
    }

    private val blackListService: BlacklistService? by lazy {
        HMR.getService(BlacklistService::class.java)
    }

    /**
     * If IM is not ready, onFailed runs at once and neither the IM client nor the server is
     * contacted.
     */
    fun block(uid: Long, onSuccess: () -> Unit, onFailed: () -> Unit) {
        if (!isImReady()) {
            onFailed.invoke()
            return
        }

        // The business list is touched only after the IM block succeeds, so a failure here leaves
        // the server unchanged.
        blackListService?.block(User(uid), object : HMR.Completion {
            override fun onSuccess() {
                DatingLogger.debug(TAG, "HMR.block success!")
                moveToBlackList(uid, onSuccess, onFailed)
            }

            override fun onFailed(error: Error?) {
                //错误码2005按成功处理
                DatingLogger.error(TAG, "block#onFailed: err = $error")
                // Error code 2005 is reported as success, but in that case this call does not
                // update the business-side list.
                if (error?.code == 2005) {
                    onSuccess.invoke()
                } else {
                    onFailed.invoke()
                }
            }
        })
    }

    fun unblock(uid: Long, onSuccess: () -> Unit, onFailed: () -> Unit) {
        if (!isImReady()) {
            onFailed.invoke()
            return
        }

        blackListService?.unblock(User(uid), object : HMR.Completion {
            override fun onSuccess() {
                DatingLogger.debug(TAG, "HMR.unblock success!")
                // On IM success the server-side removal decides which callback the caller gets.
                removeFromBlackList(uid, onSuccess, onFailed)
            }

            override fun onFailed(error: Error?) {
                //错误码2005按成功处理
                DatingLogger.error(TAG, "unblock#onFailed: err = $error")
                if (error?.code == 2005) {
                    onSuccess.invoke()
                } else {
                    onFailed.invoke()
                }
            }
        })
    }

    private fun moveToBlackList(uid: Long, onSuccess: () -> Unit, onFailed: () -> Unit) {
        // Success is reported for any response value, including false or null; the value is only
        // logged.
        RelationHelper.addBlackList(uid, object : IMessageCallback3<Boolean> {
            override fun onMessageSuccess(response: Boolean?, code: Int, msg: String) {
                (response as? Boolean).apply {
                    DatingLogger.debug(
                        TAG,
                        "moveToBlackList#onMessageSuccess: code = $code, msg = $msg, response = $response"
                    )
                }
                onSuccess.invoke()
            }

            // The IM block is rolled back with an unblock (action 1) before failure is reported,
            // and that rollback is not awaited.
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.error(
                    TAG,
                    "moveToBlackList#onMessageFail: errorCode = $errorCode, ex = $ex"
                )
                //业务端拉黑失败时，恢复原有状态
                changeRelation(uid, 1)
                onFailed.invoke()
            }

        })
    }

    private fun removeFromBlackList(uid: Long, onSuccess: () -> Unit, onFailed: () -> Unit) {
        RelationHelper.delBlackList(uid, object : IMessageCallback3<Boolean> {
            override fun onMessageSuccess(response: Boolean?, code: Int, msg: String) {
                (response as? Boolean).apply {
                    DatingLogger.debug(
                        TAG,
                        "removeToBlackList#onMessageSuccess: code = $code, msg = $msg, response = $response"
                    )
                }
                onSuccess.invoke()
            }

            // Re-blocks in IM (action 2) so both sides stay blocked when the server refuses the
            // removal.
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.error(
                    TAG,
                    "removeToBlackList#onMessageFail: errorCode = $errorCode, ex = $ex"
                )
                //业务端解除失败时，恢复原有状态
                changeRelation(uid, 2)
                onFailed.invoke()
            }

        })
    }

    /**
     * Both the IM connection and the network must be up for either public call to proceed.
     */
    private fun isImReady(): Boolean {
        if (HMR.getState() != HMR.State.Opened) {
            return false
        }
        if (!tv.athena.util.NetworkUtil.isNetworkAvailable(AppConfig.appContext)) {
            return false
        }
        return true
    }

    /**
     * actionType 1 unblocks and 2 blocks, in IM only; any other value does nothing. The results of
     * these calls are not checked.
     */
    private fun changeRelation(uid: Long, actionType: Int) {
        when (actionType) {
            1 -> {
                blackListService?.unblock(
                    User(uid),
                    emptyCompletion
                )
            }
            2 -> {
                blackListService?.block(
                    User(uid),
                    emptyCompletion
                )
            }
            else -> {

            }
        }
    }
}
