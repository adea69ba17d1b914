/*
 * Formats money amounts as strings, flooring toward negative infinity; three methods first divide
 * a thousandths-based long by 1000.
 */
package com.dorvarex.datinglive.revenue.util

import java.math.RoundingMode
import java.text.DecimalFormat

object MoneyFormatter {
    fun longToString(value: Long): String {
        return value.toString()
    }

    /** 保留两位小数，向下取整。 */
    fun formatRmb(rmb: Double): String = DecimalFormat("0.00").apply {
        roundingMode = RoundingMode.FLOOR
    }.format(rmb)

    /** 除以1000后保留三位小数，向下取整 */
    fun formatRmbThreeDecimals(rmb: Long): String = DecimalFormat("0.000").apply {
        roundingMode = RoundingMode.FLOOR
    }.format(rmb / 1000.0)

    /** 除以1000后保留两位小数，向下取整 */
    fun formatRmbTwoDecimalsFromThousandths(rmb: Long): String = DecimalFormat("0.00").apply {
        roundingMode = RoundingMode.FLOOR
    }.format(rmb / 1000.0)

    /** 除以1000后向下取整为整数。 */
    fun toWholeUnits(rmb: Long): Int = (rmb / 1000.0).let(Math::floor).toInt()
}
