package com.duowan.momentmodule.common.event

import tv.athena.core.sly.SlyMessage

/** 评论成功 */
class EBCommentSuccess(val mMomentId: Long) : SlyMessage
