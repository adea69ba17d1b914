/*
 * Turns a withdrawal failure code into a localized message with the code appended in parentheses.
 */
package com.dorvarex.datinglive.revenue.util

import android.content.Context
import com.dorvarex.datinglive.revenue.R

object WithdrawErrorMessages {

    fun getWithdrawErrorMessage(context: Context, code: Int): String {
        // Several codes share one text: -62 to -65 all map to the blacklist message, and unknown
        // codes get the generic failure tip.
        val resId = when (code) {
            -4 -> R.string.withdraw_error_insufficient_balance
            -5 -> R.string.withdraw_error_limit_total_max
            -6 -> R.string.withdraw_error_limit_single_min
            -63, -64, -62, -65 -> R.string.withdraw_error_limit_blacklist
            -2 -> R.string.withdraw_error_limit_times
            -26 -> R.string.withdraw_error_limit_freeze
            -21 -> R.string.withdraw_error_no_cid_certify
            -14 -> R.string.withdraw_error_has_not_complete
            else -> R.string.withdraw_fail_tips
        }
        // Code -4 gives the insufficient-balance string followed by "(-4)".
        return "${context.getString(resId)}($code)"
    }
}
