package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

/**
 * @description :进入频道成功
 */
@ProguardKeepClass
class EnterChannelSuccessEvent
