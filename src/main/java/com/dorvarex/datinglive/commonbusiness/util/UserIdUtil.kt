/*
 * Returns the current uid from AuthModelHolder, falling back to the last logged-in uid when the
 * current one is zero.
 */
package com.dorvarex.datinglive.commonbusiness.util

import tv.athena.auth.api.AuthModelHolder

object UserIdUtil {
@JvmStatic
fun getUserId() = firstNonZero(AuthModelHolder.getUid(),AuthModelHolder.getLastLoginUid())

private fun firstNonZero(a: Long,b:Long): Long {
    return if (a != 0L) a else b
}
}
