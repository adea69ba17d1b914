/*
 * Splits the one-key login page into two parts. The View is driven by the host activity's
 * lifecycle calls and is told about loading and bind results. The Presenter receives the view
 * through setView and handles tokens and event subscriptions until release.
 */
package com.dorvarex.datinglive.login.interfaces

import android.os.Bundle
import android.view.KeyEvent

/**
 * The one-key login page (view) and its logic (presenter).
 */
interface JiGuangLoginContract {

    interface View {
        fun onCreate(savedInstanceState: Bundle?)
        fun onResume()
        fun onAttachedToWindow()
        fun onKeyDown(keyCode: Int, event: KeyEvent?)
        fun onDestroy()
        fun showLoadingView()
        fun hideLoadingView()
        fun onBindPhoneSuccess()
        /**
         * The defaults let a caller report a failure without a code or message: -1 and an empty
         * text.
         */
        fun onBindPhoneFailed(code: Int = -1, msg: String = "")
        fun login()
    }

    interface Presenter {
        fun setView(view: View)
        fun bindToken(token: String)
        fun registerRxEvent()
        fun registerLoginTokenEvnet()
        fun refreshToken()
        fun release()
    }
}
