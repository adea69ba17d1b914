package com.im.hide.group.model

import tv.athena.annotation.ProguardKeepClass

/**
 * Same paging fields as QueryGroupResp, but it returns group ids instead of full GroupInfo.
 */
@ProguardKeepClass
data class QueryGroupIdsResp(val nextDs: Int, val cursor: Long, val extend: String, val groupIds: List<Long>)
