/*
 * Drives the friend screens under Robolectric the way a user reaches them, answering each backend
 * call with a reply registered through BackendSession or ServiceBackend before the screen that
 * asks for it opens. Screens are built from the intent the app fired: open takes it from the
 * application and entry takes it from a tapped conversation row. waitFor and idle step the paused
 * main looper until results show. Rows are read in one of two ways: by binding a fresh view
 * holder, or by laying the RecyclerView out at 1080×1920. ServiceBackend.requests records outgoing
 * calls; tests search it for request bodies, and the member-info tests clear it when they finish.
 */
package com.im.hide.single

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.push.api.IPushService
import com.google.protobuf.nano.MessageNano
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.commonbusiness.events.SelfInfoUpdateEvent
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.personal.IUserInfoService
import com.im.api.IIMUI
import com.im.hide.conversation.ConversationListAdapter
import com.im.hide.conversation.IMMainActivity
import com.im.hide.conversation.addfriend.AddFriendActivity
import com.im.hide.conversation.datingrecord.DatingRecordActivity
import com.im.hide.conversation.favorme.FavorMeListActivity
import com.im.hide.conversation.myfavor.MyFavorListActivity
import com.im.hide.R
import com.im.hide.single.ui.activity.FriendsActivity
import com.im.hide.single.ui.activity.GuardRankActivity
import com.im.hide.single.ui.fragment.FriendApplyFragment
import com.im.hide.single.ui.fragment.FriendRequestFragment
import com.im.hide.single.ui.fragment.FriendsFragment
import com.im.hide.single.ui.fragment.SingleGroupFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.hide.IAuthModel
import tv.athena.core.axis.AxisCenter
import java.lang.reflect.Proxy
import java.time.Duration

/** Friends screens as a user reaches them: FriendsActivity through IIMUI, each page's list from the backend. */
@RunWith(RobolectricTestRunner::class)
class FriendsJobsTest {
    /**
     * JSON for one user entry. format(uid, nickname) fills %d and %s, so user.format(43, "Ann")
     * gives {"userInfo":{"uid":43,"nickName":"Ann","age":25}}, and tests join such entries into an
     * array reply.
     */
    private val user = """{"userInfo":{"uid":%d,"nickName":"%s","age":25}}"""

    /**
     * Signs in as user 42 before each test, so every screen opened below acts for that user.
     */
    @Before
    fun signIn() = BackendSession.signIn(42L)

    /**
     * Runs the tasks queued on Robolectric's paused main looper, so work posted to the main thread
     * has happened before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens user [uid]'s member info over a plain screen and waits for its [request] to go out. */
    private fun openMemberInfo(uid: Long, request: String): androidx.fragment.app.DialogFragment {
        tv.athena.util.AppContext.init(RuntimeEnvironment.getApplication()) // as the app does at start
        // A bare FragmentActivity, taken through setup to the resumed state, gives the dialog a
        // fragment manager to attach to.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SingleNavigator.openMemberInfo(host, uid)
        // Polls for up to five seconds until a recorded request carries the given function name;
        // the assertion fails if it never goes out.
        assertTrue(waitFor { ServiceBackend.requests.any { it.funcName == request } })
        // The dialog is found by the tag it is added under; a null result or another fragment type
        // makes the cast throw.
        return host.supportFragmentManager.findFragmentByTag("gotoMemberInfo") as androidx.fragment.app.DialogFragment
    }

    /** Opens user 46's member info with [remark], and taps the row [row] once the remark shows and [request] is out. */
    private fun tapMemberInfoRow(remark: String, request: String, row: Int): androidx.fragment.app.DialogFragment {
        // The remark reply is registered before the dialog opens. Both callers pass a remark
        // containing "met at the fair", the text the next wait looks for.
        BackendSession.reply("dating_user", "getUserInfoRemark", remark)
        val info = openMemberInfo(46L, request)
        // Seeing the remark text shows the dialog has bound its first reply before any row is
        // tapped.
        assertTrue(waitFor { info.requireView().findViewById<TextView>(R.id.tv_remark_fill).text.toString() == "met at the fair" })
        Thread.sleep(310) // past the repeated-tap guard
        info.requireView().findViewById<View>(row).performClick()
        // Runs what the click posted to the main thread, so the caller sees the dialog as it is
        // after the tap.
        idle()
        return info
    }

    /** Opens the friends screen as [how] does. */
    private fun open(how: (Application) -> Unit): FriendsActivity {
        val app = RuntimeEnvironment.getApplication()
        // how fires a start intent from the application; Robolectric records it instead of
        // launching anything.
        how(app)
        // nextStartedActivity takes that recorded intent off the queue, and building
        // FriendsActivity from it passes on whatever extras how put in; idle lets the first loads
        // deliver.
        return Robolectric.buildActivity(FriendsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().also { idle() }
    }

    /** The row [i] of [fragment]'s list, bound as the list binds it. */
    private fun row(fragment: Fragment, i: Int): View {
        // Binds position i into a newly created holder of view type 0 rather than laying the list
        // out, so it works on a list that was never measured.
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = rv.adapter!!
        return adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }.itemView
    }

    /**
     * First fragment of type F added to the activity's own fragment manager; first throws
     * NoSuchElementException when none is there.
     */
    private inline fun <reified F : Fragment> FragmentActivity.page() = supportFragmentManager.fragments.first { it is F }

    /**
     * Polls what, idling the main looper and sleeping 5 ms between tries, for up to five seconds.
     * The sleep lets background work answering the backend finish, and the idle runs what that
     * work posted. what is checked once more after the loop, so a condition that turns true at the
     * deadline still counts.
     */
    private fun waitFor(what: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) idle().also { Thread.sleep(5) }
        return what()
    }

    /** Row [i] of [list], laid out on a phone-sized screen once it holds more than [i] rows. */
    private fun row(list: RecyclerView, i: Int): View {
        // Waits until the adapter holds more than i items, since the rows arrive asynchronously.
        assertTrue(waitFor { list.adapter!!.itemCount > i })
        // Measuring and laying out at 1080×1920 makes the layout manager create real child views;
        // findViewByPosition returns null, and the !! throws, for a position that does not fit on
        // that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.layoutManager!!.findViewByPosition(i)!!
    }

    /** Taps the conversation list's entry [id] as a user does, then opens the screen it starts. */
    private fun <A : android.app.Activity> entry(id: Long, screen: Class<A>): A {
        val im = Robolectric.buildActivity(IMMainActivity::class.java).setup().get()
        val list = im.findViewById<RecyclerView>(R.id.content_rcv)
        val adapter = list.adapter as ConversationListAdapter
        // Waits until the conversation data contains the entry with this id.
        assertTrue(waitFor { adapter.data.any { it.id == id } })
        // Header views come before the data rows, so headerLayoutCount is added to the data index:
        // data index 2 with one header is list position 3.
        row(list, adapter.data.indexOfFirst { it.id == id } + adapter.headerLayoutCount).performClick()
        // The click only records the start intent; its target class is checked before the screen
        // is built from that same intent, so any extras the click set reach it.
        val started = shadowOf(im).nextStartedActivity
        assertEquals(screen.name, started.component!!.className)
        return Robolectric.buildActivity(screen, started).setup().get()
    }

    /**
     * Item count of the fragment's list at this moment, without waiting; callers idle or wait
     * first.
     */
    private fun count(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    @Test
    fun friendsList() {
        // Ann (43) then Bob (44) answer the friends request, in that order.
        BackendSession.reply("dating_user_relation", "getMyFriends", "[${user.format(43, "Ann")},${user.format(44, "Bob")}]")
        // AxisCenter resolves the IIMUI service; the !! fails the test if no implementation is
        // found.
        val activity = open { AxisCenter.getService(IIMUI::class.java)!!.startFriendActivity(it, 0) }
        val friends = activity.page<FriendsFragment>()
        assertEquals(2, count(friends))
        // Row 1 is Bob, so the list keeps the order of the reply.
        assertEquals("Bob", row(friends, 1).findViewById<TextView>(R.id.nickname).text)
        // The count tab title carries the same two friends.
        assertEquals("好友(2)", activity.findViewById<TextView>(R.id.im_friends_count).text)
        val search = friends.requireView().findViewById<EditText>(R.id.editText)
        search.setText("Bo")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH) // searches the friends loaded
        // Bob is the only loaded friend matching "Bo".
        assertEquals(1, count(friends))
        search.setText("") // an empty search shows them all again
        // No search action follows the clearing; the text change alone brings both rows back.
        assertEquals(2, count(friends))
    }

    @Test
    fun theTabsTitleThePagesAndTurnThem() {
        // An empty friends reply lets the screen open with no friend rows; only the tabs and pager
        // are checked.
        BackendSession.reply("dating_user_relation", "getMyFriends", "[]")
        val activity = open { AxisCenter.getService(IIMUI::class.java)!!.startFriendActivity(it, 0) }
        val tabs = activity.findViewById<TabLayout>(R.id.im_friends_tabs)
        // Titles are read off every tab in order, which also pins the tab count at three.
        assertEquals(listOf("好友", "好友请求", "我的申请"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(2)!!.select()
        // Selecting tab 2 moves the ViewPager to page 2, so the tabs drive the pager.
        assertEquals(2, activity.findViewById<ViewPager>(R.id.im_friends_pager).currentItem)
    }

    @Test
    fun applyThenAcceptARequest() {
        // As the rows checked below show, getFriendApply fills the apply page (Cid) and
        // getFriendRequestApply fills the request page (Ann); acceptFriendApply answers true.
        BackendSession.reply("dating_user_relation", "getFriendApply", "[${user.format(45, "Cid")}]")
        BackendSession.reply("dating_user_relation", "getFriendRequestApply", "[${user.format(43, "Ann")}]")
        BackendSession.reply("dating_user_relation", "acceptFriendApply", "true")
        val push = Intent().putExtra("key_push_id", 1L).putExtra("key_push_type", 4).putExtra("key_message_type", 1)
        // handlePushMessage is given a host activity and the push intent, and fires the start
        // intent that open then builds FriendsActivity from.
        val activity = open { AxisCenter.getService(IPushService::class.java)!!.handlePushMessage(Robolectric.setupActivity(FragmentActivity::class.java), push) }
        assertEquals("Cid", row(activity.page<FriendApplyFragment>(), 0).findViewById<TextView>(R.id.nickname).text)
        val requests = activity.page<FriendRequestFragment>()
        val badge = activity.findViewById<TextView>(R.id.im_friends_badge)
        // The badge counts the one pending request.
        assertEquals("1", badge.text)
        row(requests, 0).findViewById<View>(R.id.agreeBtn).performClick()
        idle()
        // The last accept request names uid 43 as lId, so it targets the row that was tapped.
        assertTrue(String(ServiceBackend.requests.last { it.funcName == "acceptFriendApply" }.body).contains("\"lId\":43"))
        // With the only request accepted, its row is gone and the badge hides.
        assertEquals(0, count(requests))
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun singleGroupListBySex() {
        // Chooses the reply by request body. A body containing "sex":2 gets one woman, Dee with
        // datingNum 3; any other body gets two men. The JSON travels as the message of a
        // ConfigItem encoded as nano protobuf, with code 0.
        ServiceBackend.respond("dating_user", "querySingleGroupUsers") {
            val json = if (String(it.body).contains("\"sex\":2")) """[{"uid":46,"nickName":"Dee","sex":2,"datingNum":3}]"""
            else """[{"uid":47,"nickName":"Eli","sex":1},{"uid":48,"nickName":"Fox","sex":1}]"""
            ServiceBackend.Reply(0, MessageNano.toByteArray(CommonPbConfig.ConfigItem().apply { message = json }))
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SingleGroupFragment()
        // commitNow attaches the fragment at once, so the idle that follows runs its first load.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        assertEquals(1, count(fragment)) // the women first
        val dee = row(fragment, 0)
        assertEquals("Dee", dee.findViewById<TextView>(R.id.nickname).text)
        // The first tag carries Dee's datingNum of 3.
        assertEquals("相亲3次", (dee.findViewById<LinearLayout>(R.id.tagLayout).getChildAt(0) as TextView).text)
        fragment.requireView().findViewById<View>(R.id.chooseMaleLayout).performClick()
        idle()
        // Tapping the male choice sends a request without "sex":2, so the two-man reply replaces
        // the list.
        assertEquals(2, count(fragment))
    }

    @Test
    fun guardRankFromTheProfile() {
        // One ranked giver, Ann, marked as guard, with 120 in giftUse15Day.amount.
        BackendSession.reply("dating_user", "getReceiveGiftRank",
            """[{"userInfo":{"uid":43,"nickName":"Ann"},"giftRankVo":{"isShouHu":true,"giftUse15Day":{"amount":120}}}]""")
        val app = RuntimeEnvironment.getApplication()
        // startGiftList for user 44 fires from the application; the recorded intent then builds
        // GuardRankActivity.
        AxisCenter.getService(IIMUI::class.java)!!.startGiftList(app, 44L)
        val rank = Robolectric.buildActivity(GuardRankActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val rv = rank.findViewById<RecyclerView>(R.id.qs_guard_rank_list)
        // Without a measure and layout the RecyclerView has no children and getChildAt(0) would be
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920) // rows laid out as the screen shows them, each knowing its place
        val row = rv.getChildAt(0)
        // Ranks are shown from 1, so the first row reads "1".
        assertEquals("1", row.findViewById<TextView>(R.id.qs_gift_ranking).text)
        assertEquals("Ann", row.findViewById<TextView>(R.id.qs_item_giving_nickname).text)
        // The view named for a date shows the amount, 120.
        assertEquals("120", row.findViewById<TextView>(R.id.qs_item_giving_date).text)
    }

    @Test
    fun friendRequestsFromTheConversationsAccepted() {
        // One request from Gus with status 0; the accept call gets an empty reply.
        BackendSession.reply("dating_user_relation", "getAllFriendRequestApply", """[{"userInfo":{"uid":61,"nickName":"Gus"},"status":0}]""")
        BackendSession.reply("dating_user_relation", "acceptFriendApply", "")
        val list = entry(100003L, AddFriendActivity::class.java).findViewById<RecyclerView>(R.id.content_rcv)
        assertEquals("Gus", row(list, 0).findViewById<TextView>(R.id.nickname_tv).text)
        row(list, 0).findViewById<View>(R.id.apply_status_tv).performClick()
        // The label changes only after the accept reply is handled, so the list is laid out again
        // on each poll until row 0 shows the accepted text.
        assertTrue(waitFor { row(list, 0).findViewById<TextView>(R.id.apply_status_tv).text == "已同意" })
        // The accept request names Gus's uid 61 as lId.
        assertTrue(String(ServiceBackend.requests.last { it.funcName == "acceptFriendApply" }.body).contains("\"lId\":61"))
    }

    @Test
    fun datingRecordsFromTheConversations() {
        // Given matchmakerType 2, the row's flag shows the text checked below.
        BackendSession.reply("dating_user", "queryDatingRecords", """[{"uid":62,"nickName":"Hal","matchmakerType":2}]""")
        val row = row(entry(100006L, DatingRecordActivity::class.java).findViewById(R.id.content_rcv), 0)
        assertEquals("Hal", row.findViewById<TextView>(R.id.blind_object_name_tv).text)
        assertEquals("红娘", row.findViewById<TextView>(R.id.matchmaker_flag_tv).text)
    }

    @Test
    fun pullingDownReloadsTheFriendRequestsAndTheDatingRecords() {
        BackendSession.reply("dating_user_relation", "getAllFriendRequestApply", """[{"userInfo":{"uid":61,"nickName":"Gus"},"status":0}]""")
        BackendSession.reply("dating_user", "queryDatingRecords", """[{"uid":62,"nickName":"Hal","matchmakerType":2}]""")
        fun refreshesThenSettles(page: android.app.Activity) {
            // Waiting for row 0 ensures the first load has finished before any pull.
            row(page.findViewById<RecyclerView>(R.id.content_rcv), 0)
            // The SmartRefreshLayout is searched for anywhere under content_xrv, whatever wraps
            // it.
            val pull = page.findViewById<ViewGroup>(R.id.content_xrv).children().first { it is SmartRefreshLayout } as SmartRefreshLayout
            // autoRefresh returns true only when a refresh actually starts, so this pull began
            // from an idle state.
            assertTrue(pull.autoRefresh())
            var again = false // once the answer ended the first pull, a second one starts
            // Each poll advances the main looper clock by 100 ms so the refresh timers and reply
            // run. again stays true once a later autoRefresh starts, which shows the first refresh
            // ended after its answer.
            assertTrue(waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); again = again || pull.autoRefresh(); again })
        }
        refreshesThenSettles(entry(100003L, AddFriendActivity::class.java))
        refreshesThenSettles(entry(100006L, DatingRecordActivity::class.java))
    }

    /**
     * Flattens a view tree depth first, each view before its children; a plain view yields a list
     * of itself alone.
     */
    private fun View.children(): List<View> = if (this !is ViewGroup) listOf(this) else listOf(this) + (0 until childCount).flatMap { getChildAt(it).children() }

    @Test
    fun myFavoursFromTheConversations() {
        // With videoDt 1 the row shows the moment layout checked below.
        BackendSession.reply("dating_user", "queryFavorUsers", """[{"uid":63,"nickName":"Ivy","videoDt":1}]""")
        val row = row(entry(100004L, MyFavorListActivity::class.java).findViewById(R.id.recyclerView), 0)
        assertEquals("Ivy", row.findViewById<TextView>(R.id.nickname).text)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.moment_state_layout).visibility)
    }

    @Test
    fun whoFavoursMeOpensForACertifiedUser() {
        // The auth model is a dynamic proxy: isLogin answers true, getUid answers 42, and every
        // other call answers null.
        ObjectBoxHolder.init(RuntimeEnvironment.getApplication())
        AuthModelHolder.setAuthModel(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthModel::class.java)) { _, m, _ ->
            when (m.name) { "isLogin" -> true; "getUid" -> 42L; else -> null }
        } as IAuthModel)
        AxisCenter.getService(IUserInfoService::class.java) // my certified profile, as its update reaches the app
        // A self-info update for uid 42 with sex 1 and certificationStatus 1; idle delivers it
        // before the conversation list opens.
        RxBus.getDefault().post(SelfInfoUpdateEvent(UserInfo().apply { uid = 42L; sex = 1; certificationStatus = 1 }))
        idle()
        BackendSession.reply("dating_user", "queryFavorMeUsers", """[{"uid":64,"nickName":"Jo"}]""")
        // Entry 100005 opens FavorMeListActivity, and its list shows the one reply row.
        val row = row(entry(100005L, FavorMeListActivity::class.java).findViewById(R.id.recyclerView), 0)
        assertEquals("Jo", row.findViewById<TextView>(R.id.nickname).text)
    }

    @Test
    fun memberInfoProfessionTappedBeforeTheProfessionsLoad() {
        // the professions go unanswered
        val info = tapMemberInfoRow("""{"targetUid":46,"career1":1,"career2":5,"remark":"met at the fair"}""", "getBusinessConfigs", R.id.profession_container)
        // tapMemberInfoRow waited for getBusinessConfigs to go out, but no reply is registered for
        // it, so the tap lands before any profession list arrives and the dialog stays open.
        assertTrue(info.dialog!!.isShowing)
    }

    @Test
    fun memberInfoHometownTappedBeforeTheProvincesLoad() {
        // the provinces go unanswered
        val info = tapMemberInfoRow("""{"targetUid":46,"provinceCode":"44","cityCode":"4401","remark":"met at the fair"}""", "getItemLimits", R.id.hometown_container)
        // getItemLimits is left unanswered here as well, and tapping the hometown row leaves the
        // dialog showing.
        assertTrue(info.dialog!!.isShowing)
        Thread.sleep(310); ServiceBackend.requests.clear() // neither the tap guard nor this dialog's requests are left to a later test
    }

    @Test
    fun memberInfoDoneClosesWhenNoRemarkCameBack() {
        // Clears earlier requests so the wait below matches this dialog's own remark request.
        ServiceBackend.requests.clear()
        // The remark call is answered with code 1, an empty body and the text "failed", so no
        // remark reaches the dialog.
        ServiceBackend.record("dating_user", "getUserInfoRemark", ServiceBackend.Reply(1, ByteArray(0), "failed"))
        val info = openMemberInfo(47L, "getUserInfoRemark")
        Thread.sleep(310) // past the repeated-tap guard
        // Done is tapped with no remark loaded.
        info.requireView().findViewById<View>(R.id.btn_complete).performClick()
        idle()
        // isAdded turning false shows the dialog fragment was removed.
        assertTrue(!info.isAdded)
        Thread.sleep(310); ServiceBackend.requests.clear() // neither the tap guard nor this dialog's requests are left to a later test
    }
}
