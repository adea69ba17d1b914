/*
 * Reads the avatar_local_path extra, which is null when the launcher omits it, and passes it to
 * MatcherFragment. The fragment is added to the container only on the first creation.
 */
package com.dorvarex.datinglive.login.ui

import android.os.Bundle
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.login.R

/**
 * The match-line page opened after registration: hosts MatcherFragment with the new avatar.
 */
class MatcherActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // After recreation, the fragment manager brings back the fragment together with its
        // arguments.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, MatcherFragment.newInstance(intent.getStringExtra("avatar_local_path")))
                .commit()
        }
    }
}
