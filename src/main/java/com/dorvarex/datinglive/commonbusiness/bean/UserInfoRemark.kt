/*
 * Holds one user's remark record about a target user: owner and target uids, career, income,
 * location names and codes, marital status, age, the remark text, and the age, height, province
 * and income the owner hopes for. Every field starts null except avatarStatus, which defaults to
 * 0, so readers must handle missing values.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class UserInfoRemark {
    /**
     * Nothing in this class assigns the id, so it stays null until a caller or deserializer sets
     * it.
     */
    var id: String? = null
    /**
     * 用户唯一标识
     */
    var owUid: Long? = null
    /**
     * 目标用户的uid
     */
    var targetUid: Long? = null
    /**
     * 职业
     */
    var career1: Int? = null
    /**
     * 工作
     */
    var career2: Int? = null
    /**
     * 是否公会长 0不是公会长，其他是公会长id
     */
    var level: Int? = null
    /**
     * 是否有头像
     */
    var avatarStatus: Int = 0
    /**
     * 月收入
     */
    var monthlyIncomeType: Int? = null
    /**
     * 省份
     */
    var province: String? = null
    /**
     * 市
     */
    var city: String? = null
    /**
     * 省份code
     */
    var provinceCode: String? = null
    /**
     * 市code
     */
    var cityCode: String? = null
    /**
     * 婚姻状况
     */
    var maritalStatus : Int? = null
    /**
     * 年龄
     */
    var age: Int? = null
    /**
     * 备注
     */
    var remark: String? = null
    /**
     * 期望最小年龄
     */
    var conMinAge: Int? = null;
    /**
     * 期望最大年龄
     */
    var conMaxAge: Int? = null;
    /**
     * 期望省份
     */
    var conProvince: String? = null;
    /**
     * 期望省份code
     */
    var conProvinceCode: String? = null;
    /**
     * 期望最小身高
     */
    var conMinHeight : Int? = null;
    /**
     * 期望最大身高
     */
    var conMaxHeight : Int? = null;
    /**
     * 期望月收入
     */
    var conMonthlyIncomeType: Int? = null;

}
