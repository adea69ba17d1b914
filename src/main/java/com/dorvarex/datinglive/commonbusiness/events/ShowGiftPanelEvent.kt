package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

/**
 *
 * @description：需要弹起底部礼物栏时使用此事件
 * @class：ShowGiftPanelEvent
 */
@ProguardKeepClass
class ShowGiftPanelEvent
