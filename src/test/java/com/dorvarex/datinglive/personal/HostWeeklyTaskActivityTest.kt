package com.dorvarex.datinglive.personal

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import backend.ServiceBackend
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.personal.ui.HostWeeklyTaskActivity
import com.google.protobuf.nano.MessageNano
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.BindResponse
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.ISvcService
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.ServiceApi
import tv.athena.service.api.ServiceFailResult

/** Job 4: a host's weekly task page shows the progress the backend answers. */
@RunWith(RobolectricTestRunner::class)
class HostWeeklyTaskActivityTest {

    @Test
    fun showsTheWeeklyProgressFromTheBackend() {
        AppConfig2.init(RuntimeEnvironment.getApplication())
        AxisCenter.getService(ISvcService::class.java)!!.config().apply()
        ServiceApi.bind(1L, 0, object : ITokenProvider {
            override fun getToken(uid: Long) = "token"
        }, object : IBindCallback {
            override fun onBindSuccess(response: BindResponse) {}
            override fun onBindFail(errorCode: ServiceFailResult, ex: Exception?) {}
            override fun onKickOut(userId: Long, resultCode: Int, description: String) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        val reply = CommonPbConfig.ConfigItem().apply {
            message = """{"currentLevel":{"name":"Gold"},"weeklyLiveDuration":7200000,"weeklyLiveGiftIncome":30,"weeklyTotalSubsidy":5}"""
        }
        ServiceBackend.record("dating_user", "queryAnchorTaskProgress", ServiceBackend.Reply(0, MessageNano.toByteArray(reply)))
        val activity = Robolectric.buildActivity(HostWeeklyTaskActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val text = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(activity.getString(R.string.personal_weekly_task_summary, "Gold", 120L, 30L, 5L), text.text.toString())
    }
}
