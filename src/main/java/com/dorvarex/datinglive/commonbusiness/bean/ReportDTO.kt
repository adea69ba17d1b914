package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * 举报关系数据
 */
@ProguardKeepClass
data class ReportDTO(
    val beReportUid: Long, // UidType
    val reportType: String, // ReportTypeEnumConst
    val illegalType: Int,// IllegalTypeEnumConst
    val sid: Long = 0, // 当前房间sid
    val groupId: Long = 0 // 当前房间iOS 群号
)
