/*
 * Gathers an upgrade application: contact details, referrer and remark default to empty strings,
 * status to 0.
 */
package com.dorvarex.datinglive.home.model

import tv.athena.annotation.ProguardKeepClass

/**
 * Only uid lacks a default, so every construction must pass it; referrerUid is a String though uid
 * is Long.
 */
@ProguardKeepClass
data class UserUpgradeApply(
        /**
         * 用户UID
         */
        var uid: Long,
        /**
         * 姓名
         */
        var name: String = "",

        /**
         * 手机号
         */
        var mobile: String = "",
        /**
         * 微信号
         */
        var wechat: String = "",
        /**
         * 推荐人用户ID
         */
        var referrerUid: String = "",
        /**
         * 备注
         */
        var remark: String = "",
        /**
         * 审核状态
         */
        var status: Int = 0)
