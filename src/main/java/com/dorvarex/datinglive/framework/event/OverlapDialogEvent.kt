package com.dorvarex.datinglive.framework.event

import tv.athena.annotation.ProguardKeepClass
import tv.athena.core.sly.SlyMessage

/**
 *  叠连弹窗
 */
@ProguardKeepClass
data class OverlapDialogEvent(
        val sid:Long,
        val text :String,
        val giftIconUrl:String,
        val giftCount:Int
        ):SlyMessage
