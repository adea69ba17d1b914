package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

/**
 * @Description 即将show绑定手机号弹窗
 */
@ProguardKeepClass
data class GonnaShowJiGuangBindPhoneDialog(val location: Int)
