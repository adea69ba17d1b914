/*
 * Creates PhoneLoginFragment from the launch intent's from_key extra, 0 when absent, and adds it
 * to the fragment container once.
 */
package com.dorvarex.datinglive.login.ui

import android.os.Bundle
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.login.R

/**
 * Phone login: hosts PhoneLoginFragment, which adds the SMS code page over itself.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // Skipped on recreation, because the restored fragment already sits in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, PhoneLoginFragment.newInstance(intent.getIntExtra("from_key", 0)))
                .commit()
        }
    }
}
