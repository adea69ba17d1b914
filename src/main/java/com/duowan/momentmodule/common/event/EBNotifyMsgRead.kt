package com.duowan.momentmodule.common.event

import tv.athena.core.sly.SlyMessage

/** 通知消息已读 */
class EBNotifyMsgRead : SlyMessage
