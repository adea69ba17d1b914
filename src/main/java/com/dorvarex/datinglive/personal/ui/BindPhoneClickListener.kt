/*
 * Click handling that checks login, asks the login service for the bind-phone status, and then
 * either starts certification or calls back into the fragment's bind-phone flow.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.personal.R
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

/**
 * 绑定手机号的点击事件逻辑
 */
internal class BindPhoneClickListener constructor(private val fragment: PersonalFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A logged-out user only gets a toast and no service is queried.
        if (!AuthModelHolder.isLogin()) {
            ToastHelper.showResText(R.string.home_personal_login_tip)
        } else {
            // The status comes back in a callback; if getService yields null, the click does
            // nothing.
            AxisCenter.getService(ILoginService::class.java)?.getBindPhoneStatus {
                // Status 1 opens certification via the fragment's loginService while the fragment
                // has an activity, and also asks the view model to sync when certificationStatus
                // is 0.
                if (it == 1) {
                    fragment.activity?.let { fragment.loginService?.toCertify(it) }
                    fragment.userInfo?.let { user ->
                        if (user.certificationStatus == 0) {
                            fragment.viewModel?.syncCertifyStatus()
                        }
                    }
                } else {
                    // Any status other than 1 hands off to performBindPhone with argument 4.
                    fragment.performBindPhone(4)
                }
            }
        }
    }
}
