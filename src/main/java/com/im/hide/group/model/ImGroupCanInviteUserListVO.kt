package com.im.hide.group.model

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import tv.athena.annotation.ProguardKeepClass

/**
 * Data class, so equality compares userList element by element.
 */
@ProguardKeepClass
data class ImGroupCanInviteUserListVO(val userList: List<UserInfo>)
