/*
 * Sly message carrying a moment id and operate code for a failed like.
 */
package com.duowan.momentmodule.common.event

import tv.athena.core.sly.SlyMessage

class EBLikeOperateFailed(momentId: Long, operate: Int) : SlyMessage {
    val mMomentId = momentId
    val mOperate = operate
}
