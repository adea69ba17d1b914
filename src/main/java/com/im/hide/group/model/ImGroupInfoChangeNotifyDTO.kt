package com.im.hide.group.model

import tv.athena.annotation.ProguardKeepClass

/**
 * Holds only the group id, so changed details must be read elsewhere.
 */
@ProguardKeepClass
data class ImGroupInfoChangeNotifyDTO(val groupId: Long)
