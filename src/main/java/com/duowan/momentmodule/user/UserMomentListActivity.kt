/*
 * Shows one user's moment list in a screen of its own. launch puts the user id into the intent
 * under a key private to the companion, and setupContent reads it back and adds a
 * UserMomentListFragment for that id into the content layout. A missing extra reads as 0, so a
 * missing id and any id of zero or less both show a parameter-error toast and close the screen.
 */
package com.duowan.momentmodule.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.duowan.momentmodule.R
import com.duowan.momentmodule.adapter.base.MomentBaseActivity
import kotlinx.android.synthetic.main.moment_user_moment_list_activity.*

class UserMomentListActivity : MomentBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.moment_user_moment_list_activity
    }

    override fun setupContent(savedInstanceState: Bundle?) {
        val userId = intent.getLongExtra(Launcher.USER_ID, 0)
        if (userId > 0) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content_layout, UserMomentListFragment.newInstance(userId))
                .commit()
        } else {
            Toast.makeText(this, R.string.moment_param_error, Toast.LENGTH_LONG).show()
            finish()
        }
        // The back button gets its listener in both branches, after the fragment is added or after
        // finish() is called.
        mBtnBackIv.setOnClickListener { finish() }
    }

    companion object Launcher {

        private const val USER_ID: String = "uid"

        /**
         * Builds the one intent shape setupContent expects, with the id stored as a Long under the
         * private key.
         */
        fun launch(context: Context, userId: Long) {
            val intent = Intent(context, UserMomentListActivity::class.java)
            intent.putExtra(USER_ID, userId)
            context.startActivity(intent)
        }
    }
}
