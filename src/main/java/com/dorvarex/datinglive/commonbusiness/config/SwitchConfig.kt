/*
 * Holds one process-wide mutable flag, false until some caller sets it.
 */
package com.dorvarex.datinglive.commonbusiness.config

object SwitchConfig {
    var enabled: Boolean = false
}
