/*
 * Shows the settings list and opens its entries. Each entry click adds a fragment over the list in
 * setting_fragment_container and puts it on the back stack under its tag. Back, including the
 * title view's back arrow, therefore removes the top entry page first. Log out signs out, closes
 * this task's activities and asks the login service to open the login page.
 */
package com.dorvarex.datinglive.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorvarex.datinglive.setting.fragment.BlackListFragment
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.setting.fragment.AccountSecurityFragment
import com.dorvarex.datinglive.setting.fragment.SecurityGuideFragment
import com.dorvarex.datinglive.setting.view.CommonTitleView
import tv.athena.auth.api.AuthApi
import tv.athena.core.axis.AxisCenter

/**
 * The settings page: entries for account security (which leads to cancelling the account), the
 * blacklist and the security guide, each opened as a page over the list, and log out.
 */
class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_layout)
        findViewById<CommonTitleView>(R.id.title_view).setBackListener(object : CommonTitleView.BackListener {
            override fun onBackPress() {
                // The title's back action goes through onBackPressed, so it pops an open entry
                // page before it closes the activity.
                onBackPressed()
            }
        })
        findViewById<View>(R.id.setting_account_security).setOnClickListener {
            open(AccountSecurityFragment.FACTORY.create(), "AccountSecurityFragment")
        }
        findViewById<View>(R.id.setting_black_list).setOnClickListener {
            open(BlackListFragment.newInstance(), "BlackListFragment")
        }
        findViewById<View>(R.id.setting_security_guide).setOnClickListener {
            open(SecurityGuideFragment.FACTORY.create(), "SecurityGuideFragment")
        }
        findViewById<View>(R.id.setting_logout).setOnClickListener { logout() }
    }

    private fun open(fragment: Fragment, tag: String) {
        // Uses add, not replace, so the list stays below; each click adds a new fragment, even
        // when one with that tag is already shown.
        supportFragmentManager.beginTransaction()
            .add(R.id.setting_fragment_container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** Signs the account out and goes back to the login page. */
    private fun logout() {
        AuthApi.logout()
        // Closes this activity and those below it in the task. toLogin is then called with this
        // finishing activity as its context.
        finishAffinity()
        AxisCenter.getService(ILoginService::class.java)?.toLogin(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            // A context that is not an activity has no task to start into, so it needs the
            // new-task flag.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
