package com.dorvarex.datinglive.login.safe

import android.app.AlertDialog
import android.content.Context
import com.dorvarex.datinglive.login.IAccountRisk
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.login.R
import tv.athena.core.axis.AxisCenter

/**
 * Account risk control: an account that the risk detection marks unsafe must pass ID
 * certification before it enters live rooms.
 */
class AccountRisk : IAccountRisk {

    /** The result of the last risk detection; no detection yet counts as safe. */
    private var detectSafe = true

    override fun init() {
        // init returns to the safe state, as before any detection.
        detectSafe = true
    }

    override fun isAccountDetectSafe(): Boolean = detectSafe

    override fun showCidverifyDialog(activity: Context) {
        // The positive button opens certification through ILoginService; cancel only closes the
        // dialog.
        AlertDialog.Builder(activity)
            .setMessage(R.string.login_account_risk_certify_tip)
            .setPositiveButton(R.string.certify_title) { _, _ ->
                AxisCenter.getService(ILoginService::class.java)?.toCertify(activity)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Returns true when the account is not safe; the certification dialog is shown then. */
    override fun checkAccountSafeAndShowCidVerify(activity: Context): Boolean {
        // Safe returns false at once, with no dialog shown.
        if (isAccountDetectSafe()) return false
        showCidverifyDialog(activity)
        return true
    }
}
