package com.dorvarex.datinglive.login.events

import tv.athena.annotation.ProguardKeepClass

/**
 * 加上这个标识,不混淆
 */
@ProguardKeepClass
class BindJiGuangTokenEvent(val extra: String)
