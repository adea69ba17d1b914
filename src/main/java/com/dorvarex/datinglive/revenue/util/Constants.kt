/*
 * Groups default values; Defaults nests a private constant INVALID_VALUE equal to -3.
 */
package com.dorvarex.datinglive.revenue.util

class Constants {

    object Defaults {
        private const val INVALID_VALUE = -3
    }
}
