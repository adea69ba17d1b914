/*
 * A queue entry that pairs a payload with an int priority, ordered from the highest priority down.
 */
package com.dorvarex.datinglive.revenue.svgagift.viewmodel

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SVGABean<T>(val priority: Int, val data: T) : Comparable<SVGABean<T>> {
    // Higher priority sorts first
    override fun compareTo(other: SVGABean<T>): Int {
        return other.priority - this.priority
    }
}
