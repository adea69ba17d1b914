/*
 * Test helper for a signed-in state: signIn initialises app config, applies the service
 * configuration, binds the channel with a fixed token and empty callbacks, then idles the main
 * looper so queued work runs. reply stores a canned answer in the test backend, wrapped in a
 * config item.
 */
package com.dorvarex.datinglive

import android.os.Looper
import backend.ServiceBackend
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.google.protobuf.nano.MessageNano
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.BindResponse
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.ISvcService
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.ServiceApi
import tv.athena.service.api.ServiceFailResult

/** What the start does for a signed-in user: app config, then the service channel bound to uid. */
object BackendSession {
    fun signIn(uid: Long = 1L) {
        AppConfig2.init(RuntimeEnvironment.getApplication())
        // The !! fails the test at once if no ISvcService is registered.
        AxisCenter.getService(ISvcService::class.java)!!.config().apply()
        ServiceApi.bind(uid, 0, object : ITokenProvider {
            override fun getToken(uid: Long) = "token"
        }, object : IBindCallback {
            override fun onBindSuccess(response: BindResponse) {}
            override fun onBindFail(errorCode: ServiceFailResult, ex: Exception?) {}
            override fun onKickOut(userId: Long, resultCode: Int, description: String) {}
        })
        // Runs the tasks that the config and bind steps posted to the main looper before
        // returning.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Records a JSON reply of the app's servers for server/function. */
    fun reply(server: String, func: String, json: String) {
        // The JSON goes in a ConfigItem's message, and that item serialised to bytes becomes the
        // reply body.
        val item = CommonPbConfig.ConfigItem().apply { message = json }
        ServiceBackend.record(server, func, ServiceBackend.Reply(0, MessageNano.toByteArray(item)))
    }
}
