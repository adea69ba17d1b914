package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * 守护申请Vo
 */
@ProguardKeepClass
data class ShouhuUserVo(var beShouhu: UserSimpleInfoVo? = null, var toShouhu: UserSimpleInfoVo? = null)
