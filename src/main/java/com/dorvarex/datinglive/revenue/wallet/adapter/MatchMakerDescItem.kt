/*
 * List row holding an Int tag and an untyped payload that readers must cast themselves.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class MatchMakerDescItem constructor(val itemType: @MatchMakerDescItemType Int, val data: Any)
