/*
 * Bridges an IDataCallback for an invite reply to two optional (Int, String) lambdas: missing data
 * goes to onFailure, loaded data to onSuccess.
 */
package com.galbeto.live

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import tv.athena.live.api.IDataCallback

class InviteResultCallback internal constructor(
    private val onSuccess: ((Int, String) -> Unit)?,
    private val onFailure: ((Int, String) -> Unit)?) : IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp> {

    override fun onDataNotAvailable(errorCode: Int, desc: String) {
        onFailure?.invoke(errorCode, desc)
    }

    override fun onDataLoaded(data: LpfLiveinterconnect.ReplyInviteLiveInterconnectResp) {
        handleResult(data)
    }

    fun handleResult(result: LpfLiveinterconnect.ReplyInviteLiveInterconnectResp) {
        // Forwards the reply code unfiltered, so onSuccess must check it.
        onSuccess?.invoke(result.code,result.message)
    }
}
