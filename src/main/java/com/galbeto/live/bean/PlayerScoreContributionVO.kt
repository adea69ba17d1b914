package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * PK-> 个人分数贡献排行
 */
@ProguardKeepClass
data class PlayerScoreContributionVO(
        /**
         * 送礼用户的 uid
         */
        val fromUid: String,
        /**
         * 送礼用户的头像
         */
        val fromAvatar: String,
        /**
         * 送礼用户的昵称
         */
        val fromNickname: String,

        /**
         * 送礼用户的性别
         */
        val fromSex: Int,

        /**
         * 个人分数
         */
        val score: Double,
        /**
         * 对应排行
         */
        val rank:Int

)
