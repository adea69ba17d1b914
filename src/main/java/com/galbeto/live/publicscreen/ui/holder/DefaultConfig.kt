/*
 * Holds one mutable state integer, starting at 1, as a static field.
 */
package com.galbeto.live.publicscreen.ui.holder

internal object DefaultConfig {
    @JvmField
    var state : Int = 1
}
