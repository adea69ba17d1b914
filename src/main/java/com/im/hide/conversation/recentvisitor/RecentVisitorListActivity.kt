package com.im.hide.conversation.recentvisitor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.im.hide.R

/**
 * The users who visited my profile lately.
 */
class RecentVisitorListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_fragment_host)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RecentVisitorListActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
