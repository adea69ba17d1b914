package com.im.hide.single.model.guradian

import com.dorvarex.datinglive.commonbusiness.bean.GiftRecvVos

/** What one giver gave: whether the giver is the guard (shouhu), and the gifts with their counts, and the amount given over the last 15 days. */
data class GiftRankVo(val isShouHu: Boolean = false, val giftRecvVoList: List<GiftRecvVos>? = null,
                      val giftUse15Day: GiftUseVo = GiftUseVo())
