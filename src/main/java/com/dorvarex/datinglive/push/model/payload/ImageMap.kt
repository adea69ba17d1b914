/*
 * Holds two image strings from the JSON keys imagekey1 and imagekey2; only the first has a
 * default.
 */
package com.dorvarex.datinglive.push.model.payload

import com.google.gson.annotations.SerializedName

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ImageMap(
    @SerializedName("imagekey1") val imageKey1: String = "http://cdn.example/im/logo.png",
    @SerializedName("imagekey2") val imageKey2: String
)
