package com.dorvarex.datinglive.personal.model

import tv.athena.annotation.ProguardKeepClass

/**
 * Every field is nullable because any of them may be absent from the response.
 */
@ProguardKeepClass
class AnchorSubsidyVO {
    /** 考核时间 */
    var date : Long? = null
    /** 状态, 0 :  没有通过考核，1: 审核中，2 : 已发放， 3 : 审核失败，4 已经到账未领取*/
    var status: Int? = null
    /** 直播时长(小时) */
    var liveDuration: Long? = null
    /** 连麦时长(小时) */
    var liveDurationWithGuest: Long? = null
    /** 奖励金额，单位：G币 */
    var subsidy: Long? = null
}
