/*
 * Queued payload with its priority. Equality uses both fields, but ordering uses priority alone.
 */
package com.galbeto.live.anim.enteroom

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SVGABean<T>(val priority:Int,val data:T):Comparable<SVGABean<T>>{
    // Higher priority sorts first.
    override fun compareTo(other: SVGABean<T>): Int {
        return other.priority - priority
    }
}
