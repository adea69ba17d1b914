package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

/**
 *
 * @description：打开砸金蛋界面
 * @class：ShowSmashEggPageEvent
 */
@ProguardKeepClass
class ShowSmashEggPageEvent(val url: String)
