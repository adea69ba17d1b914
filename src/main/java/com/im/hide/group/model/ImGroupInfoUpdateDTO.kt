package com.im.hide.group.model

import tv.athena.annotation.ProguardKeepClass

/**
 * Every property value is a String, so other types must be converted first.
 */
@ProguardKeepClass
data class ImGroupInfoUpdateDTO(
    val groupId: Long,
    val props: Map<String, String>
)
