package com.dorvarex.datinglive.reven

import tv.athena.annotation.ProguardKeepClass

/**
 * 包裹刷新
 */
@ProguardKeepClass
class BaggageRefreshEvent {
}
