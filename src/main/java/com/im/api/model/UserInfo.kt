/*
 * Mutable user profile with uid, name, avatar and sex; toString prints every field except
 * cacheTimestamp.
 */
package com.im.api.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class UserInfo {
    var cacheTimestamp = 0L
    var uid: Long = 0
    var name: String = ""
    var iconUrl: String = ""
    var sex: Int = 1
    override fun toString(): String {
        return "UserInfo(uid=$uid, name='$name', iconUrl='$iconUrl', sex=$sex)"
    }
}
