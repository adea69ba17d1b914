/*
 * Wraps an untyped payload with an integer tag; callers check the tag before casting data.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class AchievementItemData constructor(val type: @AchievementItemType Int, val data: Any)
