/*
 * Declares RevenueEventConstants as an empty class with no members.
 */
package com.dorvarex.datinglive.revenue.event

class RevenueEventConstants {
}
