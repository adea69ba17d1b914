/*
 * Declares one hook, onBackPressed, which returns a Boolean to its caller.
 */
package com.dorvarex.datinglive.framework.common

interface IBackPress {
    fun onBackPressed(): Boolean
}
