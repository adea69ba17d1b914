/*
 * Runs WeChat login twice through ThirdPartyFacade with one listener logging each callback. With
 * no WeChat launcher known to the package manager, the first attempt fails at once; once one is
 * registered, the second starts an activity asking for the snsapi_userinfo scope, and building
 * WXEntryActivity with a response intent then reports a cancel.
 */
package tv.athena.thirdparty

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.IThirdPartyService
import tv.athena.thirdparty.api.ThirdPartyFacade
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo
import tv.athena.thirdparty.impl.wechat.WXEntryActivity
import tv.athena.util.AppContext

/** WeChat login asks the WeChat app (a stand-in SDK) and its answer comes back through WXEntryActivity. */
@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {
    @Test
    fun loginRequestGoesToWeChatAndItsAnswerComesBack() {
        val ctx = RuntimeEnvironment.getApplication()
        AppContext.init(ctx)
        val got = mutableListOf<String>()
        val activity = Robolectric.buildActivity(AeFragmentActivity::class.java).setup().get()
        // Only WECHAT is set up as a product, and the listener is set before thirdParty because
        // the failure arrives within that call, with no wait before the check.
        AxisCenter.getService(IThirdPartyService::class.java)!!.config().initProducts(mutableListOf(ThirdPartyProduct.WECHAT)).apply()
        ThirdPartyFacade.setEventListener(object : IThirdPartyListener {
            override fun onCancel(product: ThirdPartyProduct) { got.add("cancel $product") }
            override fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, t: Throwable) { got.add("failed ${t.message}") }
            override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) { got.add("ok") }
        })
        ThirdPartyFacade.thirdParty(activity, ThirdPartyProduct.WECHAT)
        assertEquals(listOf("failed uninstall wechat"), got)

        // Registering this component with a MAIN/LAUNCHER filter in the shadow package manager is
        // all that changes between the two attempts, turning the failure into a started activity.
        val weChat = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        shadowOf(ctx.packageManager).addActivityIfNotPresent(weChat)
        shadowOf(ctx.packageManager).addIntentFilterForActivity(weChat,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        ThirdPartyFacade.thirdParty(activity, ThirdPartyProduct.WECHAT)
        val asked = shadowOf(ctx).nextStartedActivity
        assertEquals("snsapi_userinfo", asked.getStringExtra("_wxapi_sendauth_req_scope"))
        // An error code of -2 in the response extras yields onCancel; only the last entry is
        // checked because the first attempt's failure stays in got.
        Robolectric.buildActivity(WXEntryActivity::class.java, Intent().putExtra("_wxapi_command_type", 1)
            .putExtra("_wxapi_baseresp_errcode", -2)).setup()
        assertEquals("cancel WECHAT", got.last())
    }
}
