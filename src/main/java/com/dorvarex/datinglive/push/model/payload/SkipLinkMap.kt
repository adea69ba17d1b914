/*
 * Wraps one required string read from the JSON key skiplinkkey1.
 */
package com.dorvarex.datinglive.push.model.payload

import com.google.gson.annotations.SerializedName

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SkipLinkMap(
    @SerializedName("skiplinkkey1") val skipLinkKey1: String
)
