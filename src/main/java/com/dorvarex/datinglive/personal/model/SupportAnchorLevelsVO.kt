/*
 * Groups the full list of levels and their privileges with the current level's id, this week's
 * subsidy flag and the current user's information. All fields are nullable and publicly settable.
 */
package com.dorvarex.datinglive.personal.model

import com.dorvarex.datinglive.commonbusiness.bean.UserInfoVo
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class SupportAnchorLevelsVO {

    /**
     * 等级列表
     */
    var levels: List<AnchorLevelVO>? = null

    /**
     * 当前等级 id
     */
    var currentLevelId: String? = null

    /**
     * 当前的周有没有领取过津贴
     */
    var currentHadSubsidy: Boolean? = null

    /**
     * 当前用户信息
     */
    var currenUserInfo: UserInfoVo? = null
}
