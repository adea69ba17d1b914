/*
 * A serializable record describing one anchor level: its id, name, medal, income threshold, gift
 * split values and subsidy limits. Every field is nullable and read-only outside the class.
 */
package com.dorvarex.datinglive.personal.model

import java.io.Serializable
import tv.athena.annotation.ProguardKeepClass

/**
 * The class is open so that AnchorLevelVO can extend it with privileges while staying
 * serializable.
 */
@ProguardKeepClass
open class SimpleAnchorLevelVO : Serializable {
    var id : String? = null
        private set
    var name : String? = null
        private set
    var medalUrl : String? = null
        private set
    var minLiveRoomGiftIncome : Long? = null
        private set
    var toAnchorGiftDivide : Int? = null
        private set
    var toGuestsGiftDivide : Int? = null
        private set
    var subsidyPerHour : Long? = null
        private set
    var subsidyLimitPerDay : Int? = null
        private set
    var subsidyIssueAudit : Boolean? = null
        private set
}
