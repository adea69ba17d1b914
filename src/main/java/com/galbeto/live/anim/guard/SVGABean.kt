/*
 * Pairs a payload with a priority, and compareTo sorts higher priorities first.
 */
package com.galbeto.live.anim.guard

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SVGABean<T>(val priority: Int, val data: T): Comparable<SVGABean<T>> {

    override fun compareTo(other: SVGABean<T>): Int {
        return other.priority - priority
    }
}
