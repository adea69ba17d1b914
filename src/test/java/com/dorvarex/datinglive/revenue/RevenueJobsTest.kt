package com.dorvarex.datinglive.revenue

import android.app.Activity
import android.os.Looper
import android.util.Base64
import backend.ServiceBackend
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.reven.RoseBalanceChangedListener
import com.dorvarex.datinglive.revenue.giftbar.viewmodel.GiftPanelViewModel
import com.dorvarex.datinglive.revenue.wallet.viewmodel.RoseBalanceViewModel
import com.yy.mobile.framework.revenuesdk.baseapi.utils.SeqUtil
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.request.ChargeCurrencyReqParams
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paychannel.PayChannels
import tv.athena.core.axis.AxisCenter
import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.RevenueConfig
import tv.athena.util.AppContext
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class RevenueJobsTest {
    private val revenue get() = AxisCenter.getService(IRevenueService::class.java)!!

    @Before
    fun init() {
        AppContext.init(RuntimeEnvironment.getApplication())
        AppConfig2.init(RuntimeEnvironment.getApplication())
        revenue.initRevenue(RevenueConfig(32, 10002, "", 52, "1.0", "US", "turnover", "im", null, { _, _ -> }))
    }

    /** the seq of the next request the revenue SDK sends */
    private fun nextSeq() = SeqUtil.increaseSeqId().let { it.substringBeforeLast('-') + "-" + (it.substringAfterLast('-').toLong() + 1) }

    private fun answer(cmd: Int, json: JSONObject) = ServiceBackend.record("turnover", "im", ServiceBackend.Reply(0,
            JSONObject().put("cmd", cmd).put("appId", 32).put("jsonMsg", json.put("result", 1).toString()).toString().toByteArray()))

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun preLoadAllGiftKeepsTheGiftList() {
        val gz = ByteArrayOutputStream().also { GZIPOutputStream(it).use { z -> z.write("""[{"propsId":7,"name":"rose","staticIcon":"rose.png"}]""".toByteArray()) } }
        answer(2010, JSONObject().put("seq", nextSeq()).put("appId", 32).put("usedChannel", 10002).put("urlPrefix", "http://gift/")
                .put("md5Version", "1").put("compressData", Base64.encodeToString(gz.toByteArray(), Base64.DEFAULT)))
        val gifts = GiftPanelViewModel() // what GiftApi.preLoadAllGift runs
        gifts.loadGiftChannels()
        idle()
        assertEquals("http://gift/rose.png", gifts.getGiftIconUrl(7))
    }

    @Test
    fun balanceLoadsFromTheRevenueSdk() {
        answer(2001, JSONObject().put("seq", nextSeq()).put("accountList",
                org.json.JSONArray().put(JSONObject().put("currencyType", 52).put("amount", 500).put("freezed", 120))))
        var shown = -1L
        val model = RoseBalanceViewModel()
        model.reloadBalance()
        idle()
        model.addListener(object : RoseBalanceChangedListener { override fun onChanged(roseBalance: Long) { shown = roseBalance } })
        assertEquals(380L, shown)
    }

    @Test
    fun rechargeAnswersUnpaid() {
        answer(1004, JSONObject().put("seq", nextSeq()).put("orderId", "o1").put("payload", "p"))
        var code = 0
        revenue.getRevenue(32)!!.getAppPayService().payWithProductInfo(Robolectric.buildActivity(Activity::class.java).get(),
                ChargeCurrencyReqParams(), ProductInfo().apply { productId = "rose60" }, PayType.GOOGLE_PLAY, 0, 0, 0,
                object : IPayCallback<String> {
                    override fun onSuccess(result: String) { code = 1 }
                    override fun onFail(c: Int, failReason: String) { code = c }
                    override fun onPayStart() {}
                })
        idle()
        assertEquals(PayChannels.UNPAID, code)
    }
}
