/*
 * Supplies the production and test hosts for the wallet endpoints under a single mapping key.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import com.dorvarex.datinglive.revenue.http.BaseHttpUrl

// baseUrl uses the interface's default implementation
object WithdrawalBaseHttpUrl : BaseHttpUrl {
    override val productHost: String
        get() = "https://revenue.example"
    override val testHost: String
        get() = "https://revenue-test.example"
    /**
     * Matches the baseUrlMapping in WithdrawalApi, which routes those requests to these hosts.
     */
    override val baseUrlKey: String
        get() = "revenueBaseKey"
}
