package com.dorvarex.datinglive.commonbusiness.events

import tv.athena.annotation.ProguardKeepClass

/**
 * @description : 首次充值
 */
@ProguardKeepClass
class FirstChargeEvent
