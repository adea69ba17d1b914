/*
 * Immutable record of one combo stream-light event: slot, combo count, level, delay and effect
 * URL, all printed by toString.
 */
package com.dorvarex.datinglive.revenue.streamlight.model

/**
 * 连击流光事件
 */
class ComboStreamLightEvent(val pos: Int, val combo: Long, val level: Int, val delay: Long, val effectUrl: String) {
    override fun toString(): String {
        return "StreamLightCombo(pos=$pos, combo=$combo, level=$level, delay=$delay, effectUrl='$effectUrl')"
    }
}
