package com.im.hide.group.adapter

import tv.athena.annotation.ProguardKeepClass

/**
 * One group of a recommended-groups reply ([com.im.hide.group.model.RecommendGroupItemDataResp]).
 */
@ProguardKeepClass
class GroupItemData
