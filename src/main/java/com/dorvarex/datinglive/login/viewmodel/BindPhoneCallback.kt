/*
 * Passes the outcome of a phone bind to LoginViewModel: a failure posts the error description and
 * false, and a success saves the bound phone under the current uid and posts true.
 */
package com.dorvarex.datinglive.login.viewmodel

import com.dorvarex.datinglive.commonbusiness.bean.PhoneInfo
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.auth.api.AuthFailResult
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.IBindCallback

class BindPhoneCallback(private val viewModel: LoginViewModel) : IBindCallback {

    override fun onBindFailed(result: AuthFailResult) {
        DatingLogger.info("LoginViewModel", "bindPhone failed : $result")
        viewModel.run {
            errorMessage.postValue(result.description)
            bindSuccess.postValue(false)
        }
    }

    override fun onBindSuccess() {
        DatingLogger.info("LoginViewModel", "bindPhone success")
        // The country code and number are read from the view model, so requestSmsCode or
        // checkPhoneLegal must have set them first; otherwise this saves -1 and an empty number.
        val phoneInfo = PhoneInfo(AuthModelHolder.getUid(), viewModel.getCountryCode(), viewModel.getPhoneNumber())
        viewModel.userInfoService?.saveLoginPhone(phoneInfo)
        viewModel.bindSuccess.postValue(true)
    }
}
