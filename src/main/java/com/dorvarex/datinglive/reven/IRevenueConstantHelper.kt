/*
 * Exposes two read-only revenue settings: a broadcast group id and a service name.
 */
package com.dorvarex.datinglive.reven

interface IRevenueConstantHelper {
    val revenueBroadCastGroup: Long
    val revenueServiceName : String
}
