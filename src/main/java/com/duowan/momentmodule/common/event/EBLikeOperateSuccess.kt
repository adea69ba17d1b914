/*
 * Sly message carrying a moment id and operate code for a successful like.
 */
package com.duowan.momentmodule.common.event

import tv.athena.core.sly.SlyMessage

class EBLikeOperateSuccess(momentId: Long, operate: Int) : SlyMessage {
    val mMomentId = momentId
    val mOperate = operate
}
