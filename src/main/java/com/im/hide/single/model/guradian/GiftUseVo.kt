package com.im.hide.single.model.guradian

/** What a giver spent on gifts over a time span (Gson). */
data class GiftUseVo(val amount: Long = 0L)
