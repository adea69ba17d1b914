/*
 * Contract for account-safety checks: setting up, querying whether the account is safe, and
 * showing a verification dialog from a Context.
 */
package com.dorvarex.datinglive.login

import android.content.Context

/**
 * @Description: 账号安全监测
 */
interface IAccountRisk {
    /**
     * load
     */
    fun init()

    fun isAccountDetectSafe(): Boolean

    fun showCidverifyDialog(activity : Context)

    fun checkAccountSafeAndShowCidVerify(activity: Context): Boolean
}
