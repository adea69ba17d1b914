package com.im.hide.single.model.guradian

import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo

/** One giver in a user's received-gift rank, as the rank answer carries it (Gson). */
data class ReceiveGiftRankItemVo(val userInfo: UserSimpleInfoVo?, val giftRankVo: GiftRankVo)
