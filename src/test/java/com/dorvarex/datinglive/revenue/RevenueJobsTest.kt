/*
 * Runs the revenue module end to end under Robolectric against a scripted server. init wires the
 * app, the auth model and the revenue service, then installs a handler on ServiceBackend's
 * "turnover"/"im" route that answers each request from the answers map, looked up by the request's
 * cmd. Each test seeds answers, and BackendSession replies for other services, before it acts. It
 * then drives real screens and dialogs and polls with idleUntil, since some replies land on
 * background threads. Results are read from the shown views and from sent, which counts requests
 * by cmd; answers is read at reply time, so a test can change an entry such as the balance between
 * steps.
 */
package com.dorvarex.datinglive.revenue

import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.platform.WrapFragmentActivity
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.reven.OnMicTicketChangedListener
import com.dorvarex.datinglive.reven.TicketApi
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.revenue.giftbar.ui.GiftBarDialog
import com.dorvarex.datinglive.revenue.giftbar.ui.GiftPageAdapter
import com.dorvarex.datinglive.revenue.streamlight.bomb.StreamLightFragment
import com.dorvarex.datinglive.revenue.wallet.ui.ImmediatePayDialog
import com.dorvarex.datinglive.revenue.wallet.ui.MyTeamActivity
import com.dorvarex.datinglive.revenue.wallet.ui.MyWalletActivity
import com.dorvarex.datinglive.revenue.wallet.ui.RoseBuyActivity
import com.dorvarex.datinglive.revenue.wallet.adapter.RoseBuyAdapter
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboInfo
import java.lang.reflect.Proxy
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.hide.IAuthModel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.live.base.manager.ComponentManagerUtil
import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.RevenueConfig
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.util.AppContext
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.zip.GZIPOutputStream

@RunWith(RobolectricTestRunner::class)
class RevenueJobsTest {
    /**
     * Looked up on each access rather than kept; the !! fails at once if the service is not
     * registered.
     */
    private val revenue get() = AxisCenter.getService(IRevenueService::class.java)!!
    private val giftApi get() = AxisCenter.getService(GiftApi::class.java)!!

    /** the revenue server's answers, by request cmd; each reply carries the request's seq */
    private val answers = HashMap<Int, JSONObject>()

    @Before
    fun init() {
        AppContext.init(RuntimeEnvironment.getApplication())
        AppConfig2.init(RuntimeEnvironment.getApplication())
        AppPreferences.getInstance().init(RuntimeEnvironment.getApplication())
        ObjectBoxHolder.init(RuntimeEnvironment.getApplication())
        BackendSession.signIn(1L)
        // The proxy reports a logged-in user with uid 1, the same uid BackendSession signs in and
        // the combo tests use as sender; every other auth method returns null.
        AuthModelHolder.setAuthModel(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthModel::class.java)) { _, m, _ ->
            when (m.name) { "isLogin" -> true; "getUid" -> 1L; else -> null }
        } as IAuthModel)
        // App id 32, channel 10002 and currency type 52 here are the same values the scripted
        // answers carry as appId, usedChannel and currencyType.
        revenue.initRevenue(RevenueConfig(32, 10002, "", 52, "1.0", "US", "turnover", "im", null, { _, _ -> }))
        // Decodes each request and looks up a canned answer by its cmd; when one exists it is
        // wrapped in a reply whose cmd is the request's plus 1000, so a 1001 request gets a 2001
        // reply; a cmd with no entry makes the let yield null.
        ServiceBackend.respond("turnover", "im") { r ->
            val req = PSCIMessageRequest.unmarshall(r.body)
            answers[req.cmd]?.let {
                // Copies the stored answer before adding the request's seq, appId and result, so
                // the map entry stays unchanged and each later request gets its own seq.
                val json = JSONObject(it.toString()).put("seq", JSONObject(req.jsonMsg).optString("seq")).put("appId", 32).put("result", 1)
                ServiceBackend.Reply(0, JSONObject().put("cmd", req.cmd + 1000).put("appId", 32).put("jsonMsg", json.toString()).toString().toByteArray())
            }
        }
        // The gift list travels gzip-compressed and then Base64-encoded in compressData; GIFTS
        // holds the single gift the tests use.
        val gz = ByteArrayOutputStream().also { GZIPOutputStream(it).use { z -> z.write(GIFTS.toByteArray()) } }
        answers[1010] = JSONObject().put("usedChannel", 10002).put("urlPrefix", "http://gift/").put("md5Version", "1")
                .put("compressData", Base64.encodeToString(gz.toByteArray(), Base64.DEFAULT))
        // Every test starts from 500 roses unless it replaces the balance answer before the wallet
        // asks.
        balance(500)
        // Drops whatever init sent, so sent counts only the current test's own requests.
        ServiceBackend.requests.clear()
    }

    private fun balance(amount: Long) {
        // Replaces the balance answer; a wallet sees the new amount only on its next balance
        // request, so call this before the step that fetches.
        answers[1001] = JSONObject().put("accountList", JSONArray().put(JSONObject().put("currencyType", 52).put("amount", amount).put("freezed", 0)))
    }

    /**
     * Idles three times so work posted while an earlier pass runs is also executed.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /** Some answers arrive from Rx's io threads: idles the main looper until [done] or 5 s pass. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        // On timeout this returns silently and the assertion after it reports the failure; each
        // round idles the main looper and sleeps 10 ms so background threads can deliver.
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
    }

    /**
     * Counts only requests to the turnover server whose decoded cmd matches, for example
     * sent(1009) for gift sends.
     */
    private fun sent(cmd: Int) = ServiceBackend.requests.count { it.serverName == "turnover" && PSCIMessageRequest.unmarshall(it.body).cmd == cmd }

    /**
     * The AppCompat theme is set before setup, since it has to be in place before any view is
     * inflated.
     */
    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.Theme_AppCompat_Light) }.setup().get()

    /** The gift bar opened on a host once the wallet holds [roses]; returns the host and the first gift's tile. */
    private fun giftBarWithBalance(roses: Long): Pair<FragmentActivity, View> {
        answers[1012] = JSONObject().put("propsList", JSONArray()) // no package gifts
        // Fetches the balance the dialog reads later, answered from whatever balance() last
        // stored.
        AxisCenter.getService(WalletApi::class.java)!!.initRoseBalance()
        val host = activity()
        giftApi.showGiftDialogLive(host.supportFragmentManager, BaseSendUser(100, "bob", "", 1))
        idle()
        val dialog = host.supportFragmentManager.fragments.filterIsInstance<GiftBarDialog>().single()
        // Waits until the dialog holds the expected balance, so the later tile click is checked
        // against it.
        idleUntil { dialog.getRoseBalance() == roses }
        val page = dialog.childFragmentManager.fragments.filterIsInstance<GiftPageAdapter>().first()
        val grid = page.requireView().findViewById<ViewPager>(R.id.gif_normal_vp_gifts).getChildAt(0) as RecyclerView
        // Creates and binds the holder for position 0 directly, so the first gift's tile exists
        // without a layout pass of the ViewPager.
        val holder = grid.adapter!!.createViewHolder(grid, grid.adapter!!.getItemViewType(0))
        grid.adapter!!.bindViewHolder(holder, 0)
        return Pair(host, holder.itemView)
    }

    @Test
    fun preLoadAllGiftKeepsTheGiftList() {
        giftApi.preLoadAllGift()
        idle()
        assertEquals("http://gift/rose.png", giftApi.getGiftIcon(7))
    }

    @Test
    fun walletShowsBalanceAndCurrencyRecords() {
        // One record of -10 roses dated 1_700_000_000_000 ms; hasMore false keeps the list at this
        // single page.
        answers[1013] = JSONObject().put("hasMore", false).put("records", JSONArray()
                .put(JSONObject().put("id", 9).put("currencyType", 52).put("optName", "gift").put("amountChange", -10).put("optTime", 1_700_000_000_000L)))
        val screen = Robolectric.buildActivity(MyWalletActivity::class.java).setup()
        val wallet = screen.get()
        idleUntil { wallet.findViewById<TextView>(R.id.my_wallet_tv_balance).text.toString() == "500" }
        assertEquals("500", wallet.findViewById<TextView>(R.id.my_wallet_tv_balance).text.toString())
        val list = wallet.findViewById<RecyclerView>(R.id.fragment_currency_rcv)
        // One record gives two rows: a title row for its day, then the record itself.
        idleUntil { list.adapter!!.itemCount == 2 }
        val rows = (0 until 2).map { list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(it)).also { h -> list.adapter!!.bindViewHolder(h, it) }.itemView }
        assertEquals(java.text.SimpleDateFormat("yyyy-MM-dd").format(1_700_000_000_000L), (rows[0] as TextView).text.toString()) // the day's title row
        assertEquals("gift", rows[1].findViewById<TextView>(R.id.item_currency_record_tv_name).text.toString())
        balance(300) // the server's balance changes; the wallet shows it when the user comes back to it
        // Pauses and resumes the same instance, so the same views are read before and after the
        // refresh.
        screen.pause().resume()
        idleUntil { wallet.findViewById<TextView>(R.id.my_wallet_tv_balance).text.toString() == "300" }
        assertEquals("300", wallet.findViewById<TextView>(R.id.my_wallet_tv_balance).text.toString())
    }

    @Test
    fun myTeamListsTheMembersAnswered() {
        // One member, Amy, with an income of 12000.
        BackendSession.reply("dating_user", "queryMyTeamAchievement", """{"income":12000,"memberCount":1,"memberAchievements":[
            {"uid":7,"avatar":"","nickname":"Amy","sex":0,"totalEvaluation":10,"goodEvaluation":9,"liveSeconds":3600,"income":12000}]}""")
        val host = activity()
        AxisCenter.getService(WalletApi::class.java)!!.toMyTeamActivity(host)
        // toMyTeamActivity only starts an intent; the screen is built here from that intent.
        val team = Robolectric.buildActivity(MyTeamActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = team.findViewById<RecyclerView>(R.id.my_team_rv_achievements)
        // One member yields two items, with the member at position 1.
        idleUntil { list.adapter!!.itemCount == 2 }
        val member = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(1)).also { list.adapter!!.bindViewHolder(it, 1) }.itemView
        assertEquals("Amy", member.findViewById<TextView>(R.id.item_team_member_tv_name).text.toString())
    }

    @Test
    fun rechargeListsPackagesAndShowsUnpaid() {
        // A single package: 60 roses for 6.0.
        answers[1021] = JSONObject().put("productList", JSONArray().put(JSONObject().put("productId", "rose60").put("cid", 1).put("srcAmount", 6.0).put("destAmount", 60)))
        // Answer for the order request, cmd 1004.
        answers[1004] = JSONObject().put("orderId", "o1").put("payload", "p")
        BackendSession.reply("dating_activity", "chargeConfig", """{"openGiveAway":false,"giveAwayDesc":"","configs":{}}""")
        val host = activity()
        AxisCenter.getService(WalletApi::class.java)!!.initRoseBalance()
        AxisCenter.getService(WalletApi::class.java)!!.showRoseChargeDialog(host.supportFragmentManager, 10008)
        idle()
        val dialog = host.supportFragmentManager.findFragmentByTag(ImmediatePayDialog.TAG) as ImmediatePayDialog
        idleUntil { dialog.requireView().findViewById<RecyclerView>(R.id.dialog_wallet_rcv_product).adapter!!.itemCount > 0 }
        assertEquals(1, dialog.requireView().findViewById<RecyclerView>(R.id.dialog_wallet_rcv_product).adapter!!.itemCount)
        // Tapping pay must send exactly one order request and start the result screen.
        dialog.requireView().findViewById<View>(R.id.dialog_wallet_btn_pay).performClick()
        idle()
        assertEquals(1, sent(1004))
        val result = Robolectric.buildActivity(WrapFragmentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        // No payment ever completes in this test, so the result screen shows the failure text.
        assertEquals(result.getString(R.string.transaction_fail), result.findViewById<TextView>(R.id.fragment_pay_result_tv_result).text.toString())
        // The balance is still exactly 500: 500 is enough and 501 is not.
        assertTrue(AxisCenter.getService(WalletApi::class.java)!!.isRoseEnough(500) && !AxisCenter.getService(WalletApi::class.java)!!.isRoseEnough(501))
    }

    @Test
    fun roseBuyScreenPaysTheChosenPackageUnpaid() {
        answers[1021] = JSONObject().put("productList", JSONArray().put(JSONObject().put("productId", "rose60").put("cid", 1).put("srcAmount", 6.0).put("destAmount", 60)))
        answers[1004] = JSONObject().put("orderId", "o2").put("payload", "p")
        BackendSession.reply("dating_activity", "chargeConfig", """{"openGiveAway":false,"giveAwayDesc":"","configs":{}}""")
        BackendSession.reply("dating_activity", "getPrivilegePacket", "[]")
        AxisCenter.getService(WalletApi::class.java)!!.initRoseBalance()
        val host = activity()
        AxisCenter.getService(WalletApi::class.java)!!.toRoseActivity(host)
        val buy = Robolectric.buildActivity(RoseBuyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = buy.findViewById<RecyclerView>(R.id.activity_rose_rcv)
        // datas is the adapter's live list, which fills in as the answers arrive.
        val rows = (list.adapter as RoseBuyAdapter).datas
        idleUntil { rows.any { it.itemType == "itemTypeRoseBuyPricing" } }
        // Binds the pricing row at whatever position it landed, so its buy button is clickable.
        val pricing = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(rows.indexOfFirst { it.itemType == "itemTypeRoseBuyPricing" }))
        list.adapter!!.bindViewHolder(pricing, rows.indexOfFirst { it.itemType == "itemTypeRoseBuyPricing" })
        pricing.itemView.findViewById<View>(R.id.rose_buy_btn).performClick()
        idleUntil { shadowOf(buy).peekNextStartedActivity() != null } // the choice is debounced for a second
        val pay = Robolectric.buildActivity(WrapFragmentActivity::class.java, shadowOf(buy).nextStartedActivity).setup().get()
        idle()
        // Tapping pay on the wrapped payment screen sends the order request.
        pay.findViewById<View>(R.id.fragment_rose_buy_pay_tv_pay).performClick()
        idleUntil { sent(1004) > 0 }
        assertEquals(1, sent(1004))
        // Nothing was paid, so the balance stays exactly 500.
        assertTrue(AxisCenter.getService(WalletApi::class.java)!!.isRoseEnough(500) && !AxisCenter.getService(WalletApi::class.java)!!.isRoseEnough(501))
    }

    @Test
    fun giftBarSendsComboAndTheBalanceFollows() {
        // Every gift send is answered as gift 7, count 1.
        answers[1009] = JSONObject().put("propsId", 7).put("count", 1)
        val wallet = AxisCenter.getService(WalletApi::class.java)!!
        val (_, gift) = giftBarWithBalance(500L)
        val before = sent(1009)
        // Three sends at 10 roses each take 500 to 470; the answer is swapped before the click so
        // the fetch after sending sees it.
        balance(470) // what the server holds once the three sends are paid
        gift.performClick()
        // Each round moves the looper clock on by one second so delayed combo sends run, and stops
        // once all three sends went out and the balance has dropped below 471.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); sent(1009) - before == 3 && !wallet.isRoseEnough(471) }
        assertEquals(3, sent(1009) - before) // the gift's combo count
        assertTrue(wallet.isRoseEnough(470) && !wallet.isRoseEnough(471))
    }

    @Test
    fun aGiftDearerThanTheBalanceOffersRecharge() {
        // Set before the bar opens so the wallet loads 20.
        balance(20) // the gift's combo of three costs 30
        val (host, gift) = giftBarWithBalance(20L)
        // Answers the product list of the recharge dialog the click is expected to open.
        answers[1021] = JSONObject().put("productList", JSONArray().put(JSONObject().put("productId", "rose60").put("cid", 1).put("srcAmount", 6.0).put("destAmount", 60)))
        BackendSession.reply("dating_activity", "chargeConfig", """{"openGiveAway":false,"giveAwayDesc":"","configs":{}}""")
        gift.performClick()
        idle()
        val recharge = host.supportFragmentManager.findFragmentByTag(ImmediatePayDialog.TAG) as ImmediatePayDialog
        idleUntil { recharge.requireView().findViewById<RecyclerView>(R.id.dialog_wallet_rcv_product).adapter!!.itemCount > 0 }
        // Instead of sending, the click shows the not-enough toast alongside the recharge dialog.
        assertEquals(host.getString(R.string.send_gift_error_blance_not_enough), ShadowToast.getTextOfLatestToast())
        // Not a single send request went out.
        assertEquals(0, sent(1009))
    }

    @Test
    fun comboButtonResendsTheOwnGift() {
        answers[1009] = JSONObject().put("propsId", 7).put("count", 1)
        // Preloads the gifts so gift 7's info exists for the broadcast built below.
        giftApi.preLoadAllGift()
        val host = activity()
        idleUntil { giftApi.getGiftInfo(7) != null }
        // no saved state, as in the activity's first onCreate
        ComponentManagerUtil.createActivityManager(host, null, 10008L, 0L, mutableListOf(RevenueComponent::class.java.name))
        idle()
        // Sender uid 1 is the signed-in user, so the broadcast is the user's own gift.
        val info = GiftBroInfo().apply { propsId = 7; count = 1; senderuid = 1; recveruid = 100; giftInfo = giftApi.getGiftInfo(7); expend = "{}" }
        // Posted for app 32 and room 10008, the room the component was created for.
        SlyFacade.post(GiftBroadcastEvent(32, 10008, info))
        idle()
        val combo = host.findViewById<View>(R.id.comboview)
        // An own gift brings up the combo button.
        assertEquals(View.VISIBLE, combo.visibility)
        val before = sent(1009)
        combo.performClick()
        idleUntil { sent(1009) > before }
        // One tap on the combo button resends the gift exactly once.
        assertEquals(1, sent(1009) - before)
    }

    @Test
    fun comboButtonShowsForAnOwnGiftBroadcastWithoutExpand() {
        giftApi.preLoadAllGift()
        val host = activity()
        idleUntil { giftApi.getGiftInfo(7) != null }
        // Same flow as the test above, but with a non-null Bundle as saved state and an empty
        // expend; the combo view must still appear.
        ComponentManagerUtil.createActivityManager(host, Bundle(), 10008L, 0L, mutableListOf(RevenueComponent::class.java.name))
        idle()
        SlyFacade.post(GiftBroadcastEvent(32, 10008, GiftBroInfo().apply { propsId = 7; count = 1; senderuid = 1; recveruid = 100; giftInfo = giftApi.getGiftInfo(7); expend = "" }))
        idle()
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.comboview).visibility)
    }

    @Test
    fun onMicTicketFollowsTheCouponStore() {
        // Stores the coupon answer: one coupon, status 1, valid from 100 to end, with the server
        // clock at 150.
        fun coupons(end: Long) { answers[1047] = JSONObject().put("cmd", 2047).put("serverCurrentTime", 150).put("userCouponList", JSONArray()
                .put(JSONObject().put("srcType", 12).put("status", 1).put("validStartTime", 100).put("validEndTime", end))) }
        val ticket = AxisCenter.getService(TicketApi::class.java)!!
        val seen = ArrayList<Boolean>()
        ticket.registerOnMicTicketChangedListener(object : OnMicTicketChangedListener { override fun onChanged(hasValidOnMicTicket: Boolean) { seen.add(hasValidOnMicTicket) } })
        coupons(150) // valid through the server's time, inclusive
        ticket.initTicketBalance()
        idleUntil { ticket.hasValidOnMicTicket() }
        // An end of 149 lies before the server time of 150, so the only coupon has expired.
        coupons(149)
        ticket.updateTicketBalance()
        idleUntil { !ticket.hasValidOnMicTicket() }
        // Expects three reports in order: false, then true after the first load, then false after
        // the update; any repeated report would lengthen the list and fail.
        assertEquals(listOf(false, true, false), seen)
    }

    @Test
    fun giftBroadcastShowsTheStreamLightBanner() {
        val host = activity()
        // A fresh id gives showGiftAnim a container to put its views in.
        val container = FrameLayout(host).apply { id = View.generateViewId() }
        host.setContentView(container)
        giftApi.preLoadAllGift()
        idle()
        val info = GiftBroInfo().apply {
            propsId = 7; count = 1; senderuid = 5; sendernickname = "amy"; recveruid = 100; recvernickname = "bob"
            giftInfo = giftApi.getGiftInfo(7); expend = "{}"; giftComboInfo = GiftComboInfo().apply { comboHits = 1 }
        }
        // Both container arguments point at the same layout.
        giftApi.showGiftAnim(host, container.id, container.id, GiftBroadcastEvent(32, 10008, info), 10008)
        idle()
        // The banner fragment is found by StreamLightFragment's log tag.
        val banner = host.supportFragmentManager.findFragmentByTag(StreamLightFragment.getLogTag())!!.requireView()
        // The first slot shows the sender's nickname.
        assertEquals("amy", banner.findViewById<View>(R.id.slv_1).findViewById<TextView>(R.id.tv_send_user_name).text.toString())
    }

    companion object {
        /**
         * One gift, id 7, priced 10 in currency type 52 with a number list of 3; the icon URL, the
         * combo of three sends and the 30-rose cost in the tests all come from here.
         */
        const val GIFTS = """[{"propsId":7,"name":"rose","staticIcon":"rose.png","pricingList":[{"currencyAmount":10,"currencyType":52}],"numberList":[{"number":3}]}]"""
    }
}
