package com.dorvarex.datinglive.certify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.login.R

/**
 * The real-name certification page; the face verification server is not available, so it only
 * tells the user how certification goes.
 */
class CertifyActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CertifyActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.certify_tip) })
        setTitle(R.string.certify_title)
    }
}
