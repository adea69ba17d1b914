package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

/**
 * @description :频道状态(关闭 启用)
 */
@ProguardKeepClass
class ChannelStateChangedEvent(val close: Boolean)
