package com.im.hide.group.model

import com.syroren.im.model.chat.group.GroupInfo
import tv.athena.annotation.ProguardKeepClass

/**
 * Same paging fields as QueryGroupIdsResp, but it returns full GroupInfo objects.
 */
@ProguardKeepClass
data class QueryGroupResp(val nextDs: Int, val cursor: Long, val extend: String, val groups: List<GroupInfo>)
