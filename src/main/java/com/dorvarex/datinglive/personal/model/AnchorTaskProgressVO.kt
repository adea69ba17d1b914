/*
 * Holds a snapshot of an anchor's task progress: the current, reached and next levels, the
 * assessment week's bounds and remaining time, weekly and daily durations, incomes and subsidies,
 * and today's claim counts. Units differ between fields as their comments state, for example
 * today's durations are in minutes while weekly durations are in hours.
 */
package com.dorvarex.datinglive.personal.model

import com.dorvarex.datinglive.commonbusiness.bean.UserInfoVo
import tv.athena.annotation.ProguardKeepClass

/**
 * Counters such as subsidyPerTime and the today and weekly totals are non-null and default to 0.
 * Every other field defaults to null, so readers must null-check those.
 */
@ProguardKeepClass
class AnchorTaskProgressVO {
    /** 每天可领取的津贴数，直播单时单位: G币 */
    var subsidyPerTime: Long = 0
    /** 每周最低流水 */
    var subsidyMinIncome: Long? = null
    /** 当前等级 */
    var currentLevel: SimpleAnchorLevelVO? = null
    /** 到达过的等级 */
    var reachLevel: SimpleAnchorLevelVO? = null
    /** 下一个等级 */
    var nextLevel: SimpleAnchorLevelVO? = null
    /** 剩余时间，单位：毫秒 */
    var remainMillis: Long? = null
    /** 考核周开始时间 */
    var begTime: Long? = null
    /** 考核周结束时间 */
    var endTime: Long? = null
    /** 本周累计津贴，单位：G币 */
    var weeklyTotalSubsidy: Long = 0
    /** 当前是考核周的第多少周，从1开始算起 */
    var whichWeekForTask : Int? = null
    /** 津贴信息列表 */
    var subsidies: List<AnchorSubsidyVO>? = null
    /** 等级列表 */
    var levels: List<SimpleAnchorLevelVO>? = null
    /** 当前用户信息 */
    var currentUser: UserInfoVo? = null

    /** 本周是否发放过津贴 */
    var subsidyInThisWeek : Boolean? = null

    /** 今天直播时长, 单位：分钟 */
    var todayLiveDuration : Long = 0
    /** 今天连麦时长, 单位：分钟 */
    var todayLiveDurationWithGuest : Long = 0
    /** 本周直播收入，单位：元 */
    var weeklyLiveGiftIncome : Long = 0
    /** 今天直播收入，单位：元 */
    var todayLiveGiftIncome : Long = 0
    /** 本周直播时长，单位：小时 */
    var weeklyLiveDuration : Long = 0
    /** 本周连麦时长，单位：小时 */
    var weeklyLiveDurationWithGuest : Long = 0

    /** 今天津贴已经领取的次数 */
    var todaySubsidyTimes = 0

    /** 今天能领取津贴的最大次数 */
    var todaySubsidyLimitTimes = 0

    /** 距下次可领津贴的直播时长 */
    var todayNextSubsidyLiveDuration = 0L

    /** 距下次可领津贴的连麦时长 */
    var todayNextSubsidyLiveDurationWithGuest = 0L

    /** 今天获得津贴,单位G币 */
    var todaySubsidy = 0L
}
