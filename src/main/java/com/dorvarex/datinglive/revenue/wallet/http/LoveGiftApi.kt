/*
 * Declares two POST endpoints under the revenueBaseKey base URL that return dowry data as RxJava
 * Observables wrapped in RevenueCommonData. Each takes appId, sign, data and ticket form fields
 * plus an X-AuthType header defaulting to "1".
 */
package com.dorvarex.datinglive.revenue.wallet.http

import io.reactivex.Observable
import tv.athena.http.api.annotations.Header
import tv.athena.http.api.annotations.Post
import tv.athena.http.api.annotations.PostParam

interface LoveGiftApi {

    @Post(
        baseUrlMapping = "revenueBaseKey",
        url = "/handinhand/myDowryList"
    )
    fun queryDowryList(
        @PostParam(key = "appId") appId: Int,
        @PostParam(key = "sign") sign: String,
        @PostParam(key = "data") data: String,
        @PostParam(key = "ticket") ticket: String,
        @Header(key = "X-AuthType") authType: String = "1"
    ): Observable<RevenueCommonData<DowryListRespData>>


    @Post(
        baseUrlMapping = "revenueBaseKey",
        url = "/handinhand/myDowryDetail"
    )
    /**
     * Takes the same parameters as queryDowryList; only the url and the DowryDetailRespData
     * payload type differ.
     */
    fun queryDowryDetail(
        @PostParam(key = "appId") appId: Int,
        @PostParam(key = "sign") sign: String,
        @PostParam(key = "data") data: String,
        @PostParam(key = "ticket") ticket: String,
        @Header(key = "X-AuthType") authType: String = "1"
    ): Observable<RevenueCommonData<DowryDetailRespData>>


}
