/*
 * Describes one configuration item by module, label, integer code and parent code, each nullable
 * and null until set.
 */
package com.dorvarex.datinglive.home.model

import tv.athena.annotation.ProguardKeepClass

/**
 * 业务配置项
 */
@ProguardKeepClass
class QueryBusinessConfigDTO {
    /**
     *模块标识
     */
    var module: String? = null
    /**
     *配置项标签
     */
    var label: String? = null
    /**
     * 配置项值
     */
    var code: Int? = null
    /**
     * 配置项的父级
     */
    var parentCode: Int? = null

    /**
     * A plain class gets no generated toString, so all four fields are listed here by hand.
     */
    override fun toString(): String {
        return "QueryBusinessConfigDTO(module=$module, label=$label, code=$code, parentCode=$parentCode)"
    }

}
