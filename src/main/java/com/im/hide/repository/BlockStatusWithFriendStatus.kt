/*
 * Holds whether a user is blocked together with an integer friend status.
 */
package com.im.hide.repository

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class BlockStatusWithFriendStatus(val isBlock: Boolean, val friendStatus: Int)
