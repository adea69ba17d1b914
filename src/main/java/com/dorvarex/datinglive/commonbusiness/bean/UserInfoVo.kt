/*
 * Holds a user's summary and turns the numeric user type into a localized gender label read
 * through the application context.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import com.dorvarex.datinglive.commonbusiness.R
import com.dorvarex.datinglive.framework.common.AppConfig2
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class UserInfoVo {
    var uid: Long = 0
    var age: Int = 20
    var userType: Int = 1
    var avatar: String=""
    var nickName: String=""



    /**
     * 特权
     */
    var privilege: Privilege? = null

    /**
     * 获取用户性别类型
     */
    val userTypeText: String
        get() {
            // For example, 3 gives the male string and 2 the female string, while the default 1
            // gives an empty string.
            return when (userType) {
                3 -> AppConfig2.getAppContext().getString(R.string.commonBusiness_matcher_male)
                2 -> AppConfig2.getAppContext().getString(R.string.commonBusiness_matcher_female)
                else -> ""
            }
        }

}
