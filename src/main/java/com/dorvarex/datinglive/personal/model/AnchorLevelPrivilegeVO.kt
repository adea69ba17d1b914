/*
 * A serializable record of one anchor-level privilege, holding an icon URL, a name and an owner
 * flag. All three are nullable and can be read but not assigned outside the class.
 */
package com.dorvarex.datinglive.personal.model

import java.io.Serializable
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class AnchorLevelPrivilegeVO : Serializable {
    var iconUrl : String? = null
        private set
    var name : String? = null
        private set
    var owner : Boolean? = null
        private set
}
