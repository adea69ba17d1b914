/*
 * Pairs a group owner's UserInfo with a nullable online state; both properties can be reassigned.
 */
package com.im.hide.model

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserOnlineState
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class GroupOwnerStatus(
    var owner: UserInfo,
    var onlineState: UserOnlineState?    // 群主在线状态
)
