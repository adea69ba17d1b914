package com.dorvarex.datinglive.commonbusiness.util

import tv.athena.auth.api.AuthModelHolder

fun getUserId() = firstNonZero(AuthModelHolder.uid,AuthModelHolder.lastLoginUid)

private fun firstNonZero(a: Long,b:Long): Long {
    return if (a != 0L) a else b
}
