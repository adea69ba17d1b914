package com.im.hide.single.model.single

/**
 * One member of a single group as the list answer carries it (Gson); top, liked, guarded and
 * guarding are 1 for yes.
 */
data class SingleGroupUserInfo(
    val uid: Long = 0L,
    val nickName: String? = null,
    val avatar: String? = null,
    val sex: Int = 0,
    val age: Int = 0,
    val height: Int = 0,
    val province: String? = null,
    val datingNum: Int? = null,
    val liked: Int = 0,
    val guarded: Int = 0,
    val guarding: Int = 0,
    var top: Int = 0
)
