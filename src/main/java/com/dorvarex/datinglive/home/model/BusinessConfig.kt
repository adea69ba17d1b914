/*
 * Holds one business configuration entry: a nullable id, module, label, numeric code and parent
 * code, content, ext and remark, plus a sort value that defaults to 0; toString lists every field.
 */
package com.dorvarex.datinglive.home.model

import tv.athena.annotation.ProguardKeepClass

/**
 * @description 业务配置
 */
@ProguardKeepClass
class BusinessConfig{
    var id : String? = null
    var module : String? = null
    var label: String? = null
    var code : Int?=null
    var parentCode : Int? = null
    var content : String? = null
        var ext: String? = null
    var remark: String? = null
    var sort : Int = 0

    override fun toString(): String {
        return "BusinessConfig(id=$id, module=$module, label=$label, code=$code, parentCode=$parentCode, content=$content, ext=$ext, remark=$remark, sort=$sort)"
    }


}
