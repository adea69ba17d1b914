/*
 * Exposes the developer settings that LaboratoryActivity writes, and actionStart opens that
 * activity. Every getter reads AppPreferences at the moment of the call and returns false, or an
 * empty text, when nothing is stored. The companion constants are the keys shared with the
 * activity, so both sides must use the same names.
 */
package com.dorvarex.datinglive.laboratory

import android.content.Context
import android.content.Intent
import com.dorvarex.datinglive.framework.AppPreferences
import tv.athena.annotation.ServiceRegister

/**
 * The developer switches, kept in [AppPreferences] and set on [LaboratoryActivity]. The app asks
 * for them only in debuggable builds.
 */
@ServiceRegister(serviceInterface = ILaboratoryService::class)
class LaboratoryServiceImpl : ILaboratoryService {

    override fun actionStart(context: Context) {
        val intent = Intent(context, LaboratoryActivity::class.java)
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context starts it in its own task.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * The elvis covers a null from getString, so callers never get null.
     */
    override fun getHiidoTestIp(context: Context): String =
        AppPreferences.getInstance().getString(KEY_HIIDO_TEST_IP, "") ?: ""

    override fun isHttpTestEnvOpen(context: Context): Boolean = AppPreferences.getInstance().getBoolean(KEY_HTTP_TEST_ENV, false)

    override fun isHiidoTestEnvOpen(context: Context): Boolean = AppPreferences.getInstance().getBoolean(KEY_HIIDO_TEST_ENV, false)

    override fun isWebViewDebugOpen(context: Context): Boolean = AppPreferences.getInstance().getBoolean(KEY_WEB_VIEW_DEBUG, false)

    override fun isThunderRemotePlayMultiEnable(context: Context): Boolean =
        AppPreferences.getInstance().getBoolean(KEY_THUNDER_REMOTE_PLAY_MULTI, false)

    companion object {
        const val KEY_HTTP_TEST_ENV = "laboratory_http_test_env"
        const val KEY_HIIDO_TEST_ENV = "laboratory_hiido_test_env"
        const val KEY_HIIDO_TEST_IP = "laboratory_hiido_test_ip"
        /** The key the web pages read to allow remote debugging. */
        const val KEY_WEB_VIEW_DEBUG = "web_view_debug"
        const val KEY_THUNDER_REMOTE_PLAY_MULTI = "laboratory_thunder_remote_play_multi"
    }
}
