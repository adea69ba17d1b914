/*
 * Builds its page in code and forwards each lifecycle callback to a JiGuangLoginView created in
 * onCreate, so the view's calls follow the activity's own order. The class is open, which lets
 * CtLoginActivityProxy reuse all of it unchanged.
 */
package com.dorvarex.datinglive.login.ui.jiguang

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorvarex.datinglive.login.R

/**
 * The one-key login page: the carrier page (a status bar, then the login button in its own
 * layout) dressed by JiGuangLoginView.
 */
open class LoginAuthActivityProxy : AppCompatActivity() {

    private lateinit var loginView: JiGuangLoginView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = RelativeLayout(this)
        // An empty placeholder view added first; the login layout below is centered in the page by
        // its own layout params.
        page.addView(View(this))
        val loginLayout = RelativeLayout(this)
        loginLayout.addView(TextView(this).apply { setText(R.string.login_one_key_login_locale_phone_number) })
        page.addView(loginLayout, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
        setContentView(page)
        // Created only after setContentView, so the view is built against the finished page.
        // loginView is lateinit, and every forwarding callback below assumes onCreate got this
        // far.
        loginView = JiGuangLoginView(this)
        loginView.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        loginView.onResume()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loginView.onAttachedToWindow()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        loginView.onKeyDown(keyCode, event)
        // The view sees each key first but cannot consume it; the result always comes from the
        // default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The view is released before super.onDestroy, while the activity is still intact.
        loginView.onDestroy()
        super.onDestroy()
    }
}
