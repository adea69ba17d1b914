/*
 * Registration starts through start, which stores a source code in the intent. On first creation
 * the activity adds ConsummateInfoFragment. Code that holds the activity can read the source back
 * with getRegisterSource, which gives -1 when none was stored.
 */
package com.dorvarex.datinglive.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.login.R

/**
 * Registration: hosts ConsummateInfoFragment (basic info, then the avatar page).
 */
class RegisterInfoActivity : BaseActivity() {

    companion object {
        private const val KEY_REGISTER_SOURCE = "register_source"

        /**
         * JvmOverloads also gives Java callers a start(context) overload that passes the default
         * -1.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, source: Int = -1) {
            val intent = Intent(context, RegisterInfoActivity::class.java).putExtra(KEY_REGISTER_SOURCE, source)
            // A context that is not an Activity, such as the application, can only start an
            // activity in a new task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** Where the registration started, -1 when unknown. */
    fun getRegisterSource(): Int = intent.getIntExtra(KEY_REGISTER_SOURCE, -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, ConsummateInfoFragment.newInstance())
                .commit()
        }
    }
}
