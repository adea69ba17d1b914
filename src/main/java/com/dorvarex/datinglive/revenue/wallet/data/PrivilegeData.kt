/*
 * Pairs a resource id with a name for one privilege entry.
 */
package com.dorvarex.datinglive.revenue.wallet.data

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PrivilegeData (
    var resId: Int,
    var name: String
)
