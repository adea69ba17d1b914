package com.dorvarex.datinglive.personal.model

import tv.athena.annotation.ProguardKeepClass

/**
 * The location the server stored for the user.
 */
@ProguardKeepClass
data class UpdateUserLocationResp(
    var province: String? = null,
    var city: String? = null
)
