/*
 * Puts a localized gender label, read from the app context's string resources, in front of a
 * nickname; the two methods map gender codes differently.
 */
package com.dorvarex.datinglive.commonbusiness.util

import com.dorvarex.datinglive.commonbusiness.R
import com.dorvarex.datinglive.framework.common.AppConfig2

object NicknameGenderFormatter {
    /**
     * Code 1 adds the male label and 2 the female label, so (2, "Ann") gives the female label plus
     * " Ann"; any other code returns the nickname as is.
     */
    fun prefixNicknameByGender(gender: Int, nickname: String): String {
        var name = nickname
        when (gender) {
            1 -> name = AppConfig2.getAppContext().getString(R.string.commonBusiness_matcher_male) + " $nickname"
            2 -> name = AppConfig2.getAppContext().getString(R.string.commonBusiness_matcher_female) + " $nickname"
        }
        return name
    }

    /**
     * Here 3 means male, so code 1 stays unprefixed, unlike in prefixNicknameByGender.
     */
    fun prefixNicknameByMatchGender(gender: Int, nickname: String): String {
        var name = nickname
        when (gender) {
            2 -> name = AppConfig2.getAppContext().getString(R.string.commonBusiness_matcher_female) + " $nickname"
            3 -> name = AppConfig2.getAppContext().getString(R.string.commonBusiness_matcher_male) + " $nickname"
        }
        return name
    }
}
