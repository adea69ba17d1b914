/*
 * Holds only the text of a title row.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class MatchMakerDescItemTitle constructor(val title: String)
