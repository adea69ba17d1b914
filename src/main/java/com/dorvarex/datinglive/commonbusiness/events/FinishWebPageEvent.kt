package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

/**
 * @description :关闭当前web页
 */
@ProguardKeepClass
class FinishWebPageEvent
