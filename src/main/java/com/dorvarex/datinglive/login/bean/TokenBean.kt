/*
 * Data class pairing a token string with a file name; both values are required.
 */
package com.dorvarex.datinglive.login.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class TokenBean(val token: String, val fileName: String)
