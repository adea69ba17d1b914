package com.im.hide.group.model

import com.im.hide.group.adapter.GroupItemData
import tv.athena.annotation.ProguardKeepClass

/**
 * 推荐群组列表返回数据
 */
@ProguardKeepClass
data class RecommendGroupItemDataResp(val nextDs: Int = 0, val cursor: Long = 0L, val extend: String = "", val groups: ArrayList<GroupItemData>)
