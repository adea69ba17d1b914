package com.im.hide.single.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.im.hide.R

/**
 * The guard (gift giver) rank of one user.
 */
class GuardRankActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_fragment_host)
    }

    companion object {
        const val KEY_UID = "uid"
        const val KEY_ONLY_RECEIVER = "onlyReceiver"

        @JvmStatic
        fun open(context: Context, uid: Long, onlyReceiver: Boolean) {
            val intent = Intent(context, GuardRankActivity::class.java)
                .putExtra(KEY_UID, uid).putExtra(KEY_ONLY_RECEIVER, onlyReceiver)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
