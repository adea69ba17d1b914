/*
 * Immutable pair of a tab's id and display name, with data-class equality.
 */
package com.dorvarex.datinglive.framework.widget

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class DatingTabTittleBean(val tabId: String, val name: String)
