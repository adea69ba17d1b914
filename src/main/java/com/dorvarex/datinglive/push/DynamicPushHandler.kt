/*
 * Routes a tapped push notification to a screen. routeIfAny reads a JSON payload from the
 * launching Intent's "key_payload" extra and takes its skiplink. It parses that link as a URI and
 * acts only when the scheme is "community" and the activity still exists. The "notify" authority
 * opens the moment notification list through the moment service from AxisCenter, and any other
 * authority does nothing. Each failure along the way is logged and ends in a plain return, so
 * nothing is thrown to the caller.
 */
package com.dorvarex.datinglive.push

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.duowan.momentmodule.api.IMomentService
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.home.IHomeService
import com.dorvarex.datinglive.push.bean.DynamicPushData
import com.google.gson.Gson
import com.im.api.IIMUI
import tv.athena.core.axis.AxisCenter

object DynamicPushHandler {

    private val imUiService: IIMUI? by lazy {
        AxisCenter.getService(IIMUI::class.java)
    }

    private val homeService: IHomeService? by lazy {
        AxisCenter.getService(IHomeService::class.java)
    }

    /**
     * Gson is built on the first payload parse and then reused for later notifications.
     */
    private val gson by lazy { Gson() }

    fun routeIfAny(activity: Activity, intent: Intent?) {
        val skipLink = getSkipLinkIfAny(intent)
        if (skipLink == null){
            DatingLogger.debug("DynamicPushHandler","routeIfAny: skipLink == null, return")
            return
        }

        DatingLogger.debug("DynamicPushHandler","skipLink = $skipLink")
        // A throw from parsing becomes null here, which then takes the early return below.
        val parseUri: Uri? = try {
            Uri.parse(skipLink)
        }catch (e : Throwable) {
            DatingLogger.error("DynamicPushHandler","routeIfAny: parseUri error = $e")
            e.printStackTrace()
            null
        }

        if (parseUri == null){
            DatingLogger.info("DynamicPushHandler","routeIfAny: parseUri == null, return")
            return
        }

        DatingLogger.debug("DynamicPushHandler","routeIfAny: uri = $parseUri")
        if(parseUri.scheme != "community"){
            return
        }
        // This is checked only after the scheme test, so non-community links never query the
        // activity state.
        if(!StatusBarUtils.isActivityExist(activity)){
            DatingLogger.error("DynamicPushHandler","activity = $activity isNotExist!")
            return
        }
        when (parseUri.authority) {
            "notify" -> {
                // The service is looked up on every call, and if it is missing the tap is silently
                // ignored.
                val momentService = AxisCenter.getService(IMomentService::class.java)
                if (momentService != null) {
                    momentService.startNotifyListActivity(activity)
                }
            }
            else -> {

            }
        }

    }

    /**
     * Returns null when the intent is null, the extra is absent, the JSON fails to parse or
     * skiplink is null; otherwise returns the payload's skiplink.
     */
    private fun getSkipLinkIfAny(intent: Intent?): String? {
        val link : String? = null

        if (intent == null){
            DatingLogger.info("DynamicPushHandler","getSkipLinkIfAny: intent == null, return")
            return link
        }
        //获取点击回调数据
        if (intent.hasExtra("key_payload")){
            val payload = intent.getStringExtra("key_payload")
            try {
                val data = gson.fromJson<DynamicPushData>(payload, DynamicPushData::class.java)
                return data?.skiplink ?: link

            }catch (e : Throwable){
                DatingLogger.error("DynamicPushHandler","parse json $payload occur error $e")
                e.printStackTrace()
            }

        }else {
            DatingLogger.info("DynamicPushHandler","getSkipLinkIfAny: intent.hasExtra(Key.KEY_PAYLOAD) == false, return")

        }
        return link
    }

}
