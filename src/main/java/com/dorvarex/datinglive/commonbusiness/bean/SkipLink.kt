package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * 一些跳转链接
 */
@ProguardKeepClass
data class SkipLink(val url: String)
