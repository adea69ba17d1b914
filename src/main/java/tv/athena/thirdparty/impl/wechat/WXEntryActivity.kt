package tv.athena.thirdparty.impl.wechat

import android.app.Activity
import android.os.Bundle
import tv.athena.klog.api.KLog
import tv.athena.thirdparty.impl.ThirdPartyHolder

/** WeChat answers an auth or share request by starting this screen; its Intent goes to the waiting handler (request 257). */
class WXEntryActivity : Activity() {
    companion object {
        const val TAG = "WXEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KLog.i(TAG, "answer from WeChat: ${intent.extras?.keySet()}")
        // Always reports RESULT_OK; the handler must read WeChat's own result from the Intent
        // extras.
        ThirdPartyHolder.dispatchActivityResult(257, RESULT_OK, intent)
        // Finishes at once so this screen never stays on the back stack.
        finish()
    }
}
