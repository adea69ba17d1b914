package com.im.hide.single.model.friend

import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo

/** One friend request, received or sent, as the request list answers carry it (Gson). */
data class UserRelationApplyVo(val userInfo: UserSimpleInfoVo, val applyTime: Long = 0L)
