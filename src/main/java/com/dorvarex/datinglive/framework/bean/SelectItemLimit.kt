/*
 * Groups a list of SelectItem options under a module and label.
 */
package com.dorvarex.datinglive.framework.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SelectItemLimit(var module: String, var label: String, var selectItems: List<SelectItem>)
