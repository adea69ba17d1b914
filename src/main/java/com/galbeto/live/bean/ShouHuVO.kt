package com.galbeto.live.bean

import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo

import tv.athena.annotation.ProguardKeepClass

/**
 * @Description: 守护
 */

@ProguardKeepClass
data class ShouHuVO(
    val sender: UserSimpleInfoVo? = null,
    val recevier: UserSimpleInfoVo? = null,
    val sid: Long? = null,
    val svgaUrl: String? = null
)
