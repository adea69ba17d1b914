/*
 * Holds a ranking page's setup: its header and background images, its list of tabs, and a rule
 * title, description and two rule links.
 */
package com.dorvarex.datinglive.operation.model

import tv.athena.annotation.ProguardKeepClass

/**
 * No field has a default, so each one must be supplied.
 */
@ProguardKeepClass
data class RankConfig(
        val headPicUrl: String,         // 头部图片地址
        val bgPicUrl: String,           // 背景图片地址
        val rankTab: List<RankTabBean>, // 榜单分类
        val name: String,               // 规则标题
        val remark: String,             // 规则描述
        val ruleUrl: String,            // 规则文字跳转地址
        val rulePicUrl: String          // 规则图片跳转地址
)
