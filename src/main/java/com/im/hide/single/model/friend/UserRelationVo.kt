package com.im.hide.single.model.friend

import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo

/** One friend, as the friends list answer carries it (Gson). */
data class UserRelationVo(val userInfo: UserSimpleInfoVo, val createTime: Long = 0L)
