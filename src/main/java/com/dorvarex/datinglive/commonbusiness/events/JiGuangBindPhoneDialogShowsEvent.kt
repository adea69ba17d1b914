package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

/**
 * @Description 手机号绑定页显示
 */
@ProguardKeepClass
class JiGuangBindPhoneDialogShowsEvent
