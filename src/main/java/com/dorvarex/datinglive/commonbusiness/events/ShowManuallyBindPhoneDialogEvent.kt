package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

/**
 * @Description 手动显示绑定手机号弹窗事件
 */
@ProguardKeepClass
class ShowManuallyBindPhoneDialogEvent
