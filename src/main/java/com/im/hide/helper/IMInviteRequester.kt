package com.im.hide.helper

import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.im.hide.model.IMBlindDateCallback
import com.im.hide.model.IMInviteAcceptCallback

/**
 * The dating invite requests of the IM screens: invite a user, accept or refuse an invite, cancel
 * one's own. Replies come back on the given callbacks (a null result when the request failed).
 */
object IMInviteRequester {
    private const val TAG = "IMInviteRequester"
    private const val SERVER = "dating_im_invite"

    fun inviteDating(uid: Long, callback: (IMBlindDateCallback?) -> Unit) {
        send("inviteDating", mapOf("uid" to uid), object : Callback<IMBlindDateCallback>("inviteDating") {
            // A reply with a non-zero code is passed on as null, the same as a failed request.
            override fun onMessageSuccess(response: IMBlindDateCallback?, code: Int, msg: String) = callback(if (code == 0) response else null)
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                // The base class logs the failure before the callback runs.
                super.onMessageFail(errorCode, ex)
                callback(null)
            }
        })
    }

    fun acceptDating(inviteId: Long, callback: (IMInviteAcceptCallback?, Int) -> Unit) {
        send("acceptDating", mapOf("id" to inviteId), object : Callback<IMInviteAcceptCallback>("acceptDating") {
            // Unlike inviteDating, the code goes to the caller, which may get a response together
            // with a non-zero code.
            override fun onMessageSuccess(response: IMInviteAcceptCallback?, code: Int, msg: String) = callback(response, code)
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                super.onMessageFail(errorCode, ex)
                // On failure the error code takes the place of the reply code.
                callback(null, errorCode)
            }
        })
    }

    /**
     * Refuse and cancel only log their replies; callers get no result.
     */
    fun refuseDating(inviteId: Long) = send("refuseDating", mapOf("id" to inviteId), Callback<Any>("refuseDating"))

    fun cancelDating(inviteId: Long) = send("cancelDating", mapOf("id" to inviteId), Callback<Any>("cancelDating"))

    private inline fun <reified T> send(function: String, params: Map<String, Any>, callback: IMessageCallback3<T>) =
        ServiceMessenger.sendMessage(SERVER, function, params, callback)

    private open class Callback<T>(private val function: String) : IMessageCallback3<T> {
        override fun onMessageSuccess(response: T?, code: Int, msg: String) {
            DatingLogger.debug(TAG, "$function: code = $code, msg = $msg")
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            DatingLogger.error(TAG, "$function failed: $errorCode, $ex")
        }
    }
}
