/*
 * Handles taps on push notifications by opening the app with the payload, decoded as UTF-8, in the
 * key_payload extra. It prefers the current activity while that activity is still alive, and falls
 * back to the receiver's context otherwise.
 */
package com.dorvarex.datinglive.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorvarex.datinglive.framework.common.CurrentActivity
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.home.IHomeService
import com.yy.pushsvc.receiver.YYPushMsgReceiver

class PushReceiverProxy : YYPushMsgReceiver() {

    companion object {
        private const val TAG = "PushReceiverProxy"

    }

    override fun onNotificationClicked(msgID: Long, pushId: Long, payload: ByteArray, channelType: String?, ctx: Context?) {
        super.onNotificationClicked(msgID, pushId, payload, channelType, ctx)

        DatingLogger.info(TAG,"onNotificationClicked msgID = $msgID ${payload.toString(Charsets.UTF_8)}")

        val activity = CurrentActivity.getCurrentActivity()
        // A finishing or destroyed activity is skipped, e.g. a finishing activity makes the tap
        // use ctx instead.
        var context =
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                activity
            } else ctx

        if(context != null) {
            if(context is Activity) {
                // With an activity, the home service opens the intent; if that service is not
                // found, the tap does nothing further.
                tv.athena.core.axis.AxisCenter.getService(IHomeService::class.java)?.run {
                    val intent = Intent()
                    intent.putExtra("key_payload", payload.toString(Charsets.UTF_8))
                    open(context, intent)
                }
            }  else {
                try {
                    // From a non-activity context, the launcher class is looked up by name and
                    // started with FLAG_ACTIVITY_NEW_TASK; a lookup failure is only logged.
                    val intent = Intent(context, Class.forName("com.dorvarex.datinglive.LauncherActivity"))
                    intent.putExtra("key_payload", payload.toString(Charsets.UTF_8))
                    if(context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: ClassNotFoundException) {
                    DatingLogger.error(TAG,"onNotificationClicked occur error: $e")
                }
            }
        }
    }
}
