/*
 * Holds the parameters sent when checking for an update; every field has a non-null default, with
 * strings empty and manual at 0, the background check.
 */
package com.duowan.appupdatelib.bean

/**
 * 更新接口检测需要的参数
 */
class RequestEntity {
    /**
     * 产品名，非空
     */
    var appid: String = ""

    /**
     * 当前版本号，非空
     */
    var sourceVersion: String = ""

    /**
     * 用户ID号
     */
    var uid: String = ""

    var hdid: String = ""

    var yyno: String = ""

    var channel: String = ""

    var ispType: String = ""

    var netType: String = ""

    var osVersion: String = ""

    var appKey: String = ""

    /**
     * 是否为手动检测更新，0： 后台检测更新，1：手动检测更新
     */
    var manual: Int = 0

}
