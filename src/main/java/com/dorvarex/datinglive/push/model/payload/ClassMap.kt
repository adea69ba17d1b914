/*
 * Maps the JSON key classkey1 to a class name; it defaults to HomeActivity under the running app's
 * package, worked out when an instance is created.
 */
package com.dorvarex.datinglive.push.model.payload

import com.dorvarex.datinglive.framework.common.AppConfig2
import com.google.gson.annotations.SerializedName

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ClassMap(
    @SerializedName("classkey1") val classKey: String = "${AppConfig2.getAppContext().packageName}.home.main.HomeActivity"
)
