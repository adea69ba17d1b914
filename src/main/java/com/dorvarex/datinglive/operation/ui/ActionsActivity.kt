/*
 * Opens a page that holds one ActionMainFragment and passes it the action id, source, sid and uid.
 * start packs the four values as intent extras. onCreate reads them back, with 0 as the default
 * for each. It adds the fragment only on a fresh create, because after recreation the fragment
 * manager restores the fragment itself.
 */
package com.dorvarex.datinglive.operation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.operation.R

/**
 * The activities page: hosts ActionMainFragment for one activity id.
 */
class ActionsActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, actionId: Long, from: Int, sid: Long, uid: Long) {
            val intent = Intent(context, ActionsActivity::class.java).putExtra("action_id", actionId)
                .putExtra("from", from).putExtra("sid", sid).putExtra("uid", uid)
            // A context that is not an activity, such as the application, has no task to start
            // into, so it needs the new-task flag.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        if (savedInstanceState == null) {
            val fragment = ActionMainFragment.newInstance(intent.getLongExtra("action_id", 0),
                intent.getIntExtra("from", 0), intent.getLongExtra("sid", 0), intent.getLongExtra("uid", 0))
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }
}
