package com.dorvarex.datinglive.setting.model

import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo

/**
 * One blocked user of the blacklist page: who, and when (ms) they were blocked.
 */
data class UserBlackListVo(val userInfo: UserSimpleInfoVo, val createTime: Long)
