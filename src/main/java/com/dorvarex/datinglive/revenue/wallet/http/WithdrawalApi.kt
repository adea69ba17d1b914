/*
 * Declares three POST endpoints on the host registered under revenueBaseKey, and each returns an
 * Observable of the shared code, msg and data envelope. Every call sends the same four form
 * fields, appId, sign, a data string and ticket, along with an X-AuthType header. The header
 * defaults to "1", so callers can leave it out.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import io.reactivex.Observable
import tv.athena.http.api.annotations.Header
import tv.athena.http.api.annotations.Post
import tv.athena.http.api.annotations.PostParam

interface WithdrawalApi {

    /**
     * Posts to /comm/query_alipay_account, and its envelope's payload is a BindCidRespBean.
     */
    @Post(baseUrlMapping = "revenueBaseKey", url = "/comm/query_alipay_account")
    fun bindCid(
            @PostParam(key = "appId") appId: Int,
            @PostParam(key = "sign") sign: String,
            @PostParam(key = "data") data: String,
            @PostParam(key = "ticket") ticket: String,
            @Header(key = "X-AuthType") xAuthType: String = "1"
    ): Observable<RevenueCommonData<BindCidRespBean>>

    /**
     * Its payload carries the applyId for the submitted withdrawal.
     */
    @Post(baseUrlMapping = "revenueBaseKey", url = "/comm/bindAccountAndWithdraw")
    fun withdrawal(
        @PostParam(key = "appId") appId: Int,
        @PostParam(key = "sign") sign: String,
        @PostParam(key = "data") data: String,
        @PostParam(key = "ticket") ticket: String,
        @Header(key = "X-AuthType") xAuthType: String = "1"
    ): Observable<RevenueCommonData<WithdrawalRespBean>>

    /**
     * Its payload is a list with one WithdrawRecordRespBean for each history entry.
     */
    @Post(baseUrlMapping = "revenueBaseKey", url = "/comm/withdraw_history")
    fun record(
        @PostParam(key = "appId") appId: Int,
        @PostParam(key = "sign") sign: String,
        @PostParam(key = "data") data: String,
        @PostParam(key = "ticket") ticket: String,
        @Header(key = "X-AuthType") xAuthType: String = "1"
    ): Observable<RevenueCommonData<List<WithdrawRecordRespBean>>>
}
