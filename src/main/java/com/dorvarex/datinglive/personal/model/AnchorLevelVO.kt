/*
 * Extends the simple level record with that level's list of privileges, which is read-only outside
 * the class.
 */
package com.dorvarex.datinglive.personal.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class AnchorLevelVO : SimpleAnchorLevelVO() {
    var privileges : List<AnchorLevelPrivilegeVO>? = null
        private set
}
