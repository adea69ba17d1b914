package com.dorvarex.datinglive.setting.model

/**
 * The signed-in phone number with its middle digits hidden, as the service sends it.
 */
data class MobileMaskBean(val mobileMask: String?)
