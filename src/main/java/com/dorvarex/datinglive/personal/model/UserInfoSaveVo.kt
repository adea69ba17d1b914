package com.dorvarex.datinglive.personal.model

import tv.athena.annotation.ProguardKeepClass

/**
 * The editable part of my info, as loaded for editing and saved back. Codes are the values of
 * the condition pickers; a height of -1 is not set.
 */
@ProguardKeepClass
data class UserInfoSaveVo(
    var nickName: String? = null,
    var wechat: String? = null,
    var declaration: String? = null,
    var age: Int? = null,
    var height: Int? = null,
    var edu: Int? = null,
    var maritalStatus: Int? = null,
    var monthlyIncomeType: Int? = null,
    var housingSituation: Int? = null,
    var bloodType: Int? = null,
    var livingWithParents: Int? = null,
    var livingBeforeMarriage: Int? = null,
    var career1: Int? = null,
    var career2: Int? = null,
    var career1Desc: String? = null,
    var career2Desc: String? = null,
    var province: String? = null,
    var city: String? = null,
    var charmVos: List<CharmVo>? = null
)
