/*
 * Mutable, serializable set of friend-search criteria in which every field is nullable, so a
 * filter that was never set stays null.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import java.io.Serializable

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class UserFriendCondition : Serializable {
    var uid: Long? = null
    var province: String? = null
    var provinceCode: String? = null
    var minAge: Int? = null
    var maxAge: Int? = null
    var minHeight: Int? = null
    var maxHeight: Int? = null
    var minEducationType: Int? = null
    var monthlyIncomeType: Int? = null

    /**
     * Lists every field except provinceCode. A null field prints as the text null, for example
     * minAge=null.
     */
    override fun toString(): String {
        var content = ""
        content += "uid=$uid, "
        content += "province=$province, "
        content += "minAge=$minAge, "
        content += "maxAge=$maxAge, "
        content += "minHeight=$minHeight, "
        content += "maxHeight=$maxHeight, "
        content += "minEducationType=$minEducationType, "
        content += "monthlyIncomeType=$monthlyIncomeType"
        return "UserFriendCondition($content)"
    }

}
