/*
 * Picks one of three edit screens by the edit_type extra. 2 gives MakeFriendsConditionsFragment
 * and 3 gives MyLabelsFragment; 1, a missing extra or any other value gives PersonalInfoFragment.
 * The fragment is added only on a fresh create, since after recreation the fragment manager
 * restores it.
 */
package com.dorvarex.datinglive.personal.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.personal.R

/**
 * Edits my page: 1 basic info, 2 make-friends conditions, 3 my labels.
 */
class PersonalEditActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, PersonalEditActivity::class.java).putExtra("edit_type", type))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        if (savedInstanceState == null) {
            val fragment = when (intent.getIntExtra("edit_type", 1)) {
                2 -> MakeFriendsConditionsFragment()
                3 -> MyLabelsFragment()
                else -> PersonalInfoFragment()
            }
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }
}
