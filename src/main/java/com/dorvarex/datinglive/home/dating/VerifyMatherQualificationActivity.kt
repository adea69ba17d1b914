/*
 * Starts a plain activity through launch. On its first creation it adds a MatchMakerApplyFragment
 * to the fragment container.
 */
package com.dorvarex.datinglive.home.dating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.home.R

/**
 * The match-maker application page: hosts MatchMakerApplyFragment.
 */
class VerifyMatherQualificationActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, VerifyMatherQualificationActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, MatchMakerApplyFragment()).commit()
        }
    }
}
