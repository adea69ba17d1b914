/*
 * Bundles a fetched user's info with that user's friend status so both can be posted together.
 */
package com.im.hide.viewmodel

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.im.hide.model.FriendStatus

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class BusinessData(
        var userInfo: UserInfo,
        var friendStatus: FriendStatus
)
