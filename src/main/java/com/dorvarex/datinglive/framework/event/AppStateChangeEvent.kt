/*
 * Message carrying an integer app state. Two events are equal when their states match, and
 * hashCode returns that state, which keeps it consistent with equals.
 */
package com.dorvarex.datinglive.framework.event

import tv.athena.core.sly.SlyMessage

class AppStateChangeEvent(val state: Int) : SlyMessage{



    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AppStateChangeEvent) {
            if (this.state == other.state) return true
        }
        return false
    }

    override fun hashCode(): Int {
        return state
    }

    override fun toString(): String {
        return "AppStateChangeEvent(state=$state)"
    }

    companion object
}
