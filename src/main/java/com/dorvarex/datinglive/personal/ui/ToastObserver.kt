/*
 * Shows each LiveData string value as a toast through one shared instance, turning null into an
 * empty text.
 */
package com.dorvarex.datinglive.personal.ui

import androidx.lifecycle.Observer
import com.dorvarex.datinglive.framework.util.ToastHelper

class ToastObserver<T> private constructor() : Observer<T> {

    override fun onChanged(text: T?) {
        showToast(text as String?)
    }

    fun showToast(text: String?) {
        ToastHelper.showText(text ?: "")
    }

    companion object {
        val instance = ToastObserver<String>()
    }

}
