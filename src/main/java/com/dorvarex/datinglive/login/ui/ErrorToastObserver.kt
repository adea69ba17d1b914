/*
 * Shows each non-null string it observes as a toast through ToastHelper; null values are ignored
 * and show nothing.
 */
package com.dorvarex.datinglive.login.ui

import androidx.lifecycle.Observer
import com.dorvarex.datinglive.framework.util.ToastHelper

/**
 * @suppress
 */
internal class ErrorToastObserver : Observer<String> {
    override fun onChanged(t: String?) {
        showToast(t)
    }

    private fun showToast(errorMessage: String?) {
        errorMessage?.run {
            ToastHelper.showText(this)
        }
    }
}
