/*
 * A data class holding a nullable source string and a nullable name.
 */
package com.dorvarex.datinglive.personal.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PrivilegeVo(
    var src: String? = null,
    var name: String? = null
)
