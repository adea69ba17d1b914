/*
 * Carries a service call's error code and message, with optional server and function names, and an
 * underlying Throwable whose stack trace toString embeds.
 */
package com.dorvarex.datinglive.commonbusiness.service

import android.util.Log

class DlThrowable(
    var code: Int,
    var msg: String,
    var serverName: String = "",
    var functionName: String = "",
    var stack: Throwable? = null
) : Throwable() {
    override fun toString(): String {
        return "DlThrowable(code=$code, msg='$msg', serverName='$serverName', functionName='$functionName', stack=${Log.getStackTraceString(stack)})"
    }
}
