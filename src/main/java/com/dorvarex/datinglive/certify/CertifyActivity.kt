/*
 * Shows the real-name certification web page and, once it closes, asks the user service for the
 * current certification status. YYCertifyClient runs the page inside the layout's WebView. Its
 * close callback logs the code and message, sends the status query and finishes the activity. A
 * reply with code 0 and a non-null status is posted on RxBus as a CertifyResultEvent, and a failed
 * query is only logged.
 */
package com.dorvarex.datinglive.certify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.dorvarex.datinglive.commonbusiness.events.CertifyResultEvent
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.login.R
import com.yy.certify.core.YYCertifyClient

/**
 * The real-name certification page: the certify server's verification page runs in a WebView
 * through [YYCertifyClient]; once it closes, the certification status the server then holds is
 * posted as a [CertifyResultEvent] for the mine page.
 */
class CertifyActivity : BaseActivity() {

    companion object {
        /** the certify server's verification page */
        const val CERTIFY_URL = "https://certify.example/verify"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CertifyActivity::class.java)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK because there is no task for it to join.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certify)
        setTitle(R.string.certify_title)
        YYCertifyClient(this, findViewById<WebView>(R.id.certify_web_view)) { code, message ->
            DatingLogger.info("CertifyActivity", "certify page closed: $code $message")
            // The query is sent before finish, and its reply comes back through the callback
            // object rather than to this screen.
            postCertifyStatus()
            finish()
        }.start(CERTIFY_URL)
    }

    private fun postCertifyStatus() {
        ServiceMessenger.sendMessage("dating_user", "queryAndSyncIDCertInfoStatus", "", object : IMessageCallback3<String> {
            override fun onMessageSuccess(status: String?, code: Int, msg: String) {
                if (code == 0 && status != null) RxBus.getDefault().post(CertifyResultEvent(status))
            }

            override fun onMessageFail(code: Int, t: DlThrowable?) {
                DatingLogger.info("CertifyActivity", "certify status failed: $t")
            }
        })
    }
}
