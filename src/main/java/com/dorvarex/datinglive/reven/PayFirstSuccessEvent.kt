package com.dorvarex.datinglive.reven

import tv.athena.annotation.ProguardKeepClass

/**
 * 充值成功
 */
@ProguardKeepClass
class PayFirstSuccessEvent {
}
