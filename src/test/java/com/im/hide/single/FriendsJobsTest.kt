package com.im.hide.single

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.push.api.IPushService
import com.google.protobuf.nano.MessageNano
import com.im.api.IIMUI
import com.im.hide.R
import com.im.hide.single.ui.activity.FriendsActivity
import com.im.hide.single.ui.activity.GuardRankActivity
import com.im.hide.single.ui.fragment.FriendApplyFragment
import com.im.hide.single.ui.fragment.FriendRequestFragment
import com.im.hide.single.ui.fragment.FriendsFragment
import com.im.hide.single.ui.fragment.SingleGroupFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter

/** Friends screens as a user reaches them: FriendsActivity through IIMUI, each page's list from the backend. */
@RunWith(RobolectricTestRunner::class)
class FriendsJobsTest {
    private val user = """{"userInfo":{"uid":%d,"nickName":"%s","age":25}}"""

    @Before
    fun signIn() = BackendSession.signIn(42L)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the friends screen as [how] does. */
    private fun open(how: (Application) -> Unit): FriendsActivity {
        val app = RuntimeEnvironment.getApplication()
        how(app)
        return Robolectric.buildActivity(FriendsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().also { idle() }
    }

    /** The row [i] of [fragment]'s list, bound as the list binds it. */
    private fun row(fragment: Fragment, i: Int): View {
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = rv.adapter!!
        return adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }.itemView
    }

    private inline fun <reified F : Fragment> FragmentActivity.page() = supportFragmentManager.fragments.first { it is F }

    private fun count(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    @Test
    fun friendsList() {
        BackendSession.reply("dating_user_relation", "getMyFriends", "[${user.format(43, "Ann")},${user.format(44, "Bob")}]")
        val activity = open { AxisCenter.getService(IIMUI::class.java)!!.startFriendActivity(it, 0) }
        val friends = activity.page<FriendsFragment>()
        assertEquals(2, count(friends))
        assertEquals("Bob", row(friends, 1).findViewById<TextView>(R.id.nickname).text)
        assertEquals("好友(2)", activity.findViewById<TextView>(R.id.im_friends_count).text)
    }

    @Test
    fun applyThenAcceptARequest() {
        BackendSession.reply("dating_user_relation", "getFriendApply", "[${user.format(45, "Cid")}]")
        BackendSession.reply("dating_user_relation", "getFriendRequestApply", "[${user.format(43, "Ann")}]")
        BackendSession.reply("dating_user_relation", "acceptFriendApply", "true")
        val push = Intent().putExtra("key_push_id", 1L).putExtra("key_push_type", 4).putExtra("key_message_type", 1)
        val activity = open { AxisCenter.getService(IPushService::class.java)!!.handlePushMessage(Robolectric.setupActivity(FragmentActivity::class.java), push) }
        assertEquals("Cid", row(activity.page<FriendApplyFragment>(), 0).findViewById<TextView>(R.id.nickname).text)
        val requests = activity.page<FriendRequestFragment>()
        val badge = activity.findViewById<TextView>(R.id.im_friends_badge)
        assertEquals("1", badge.text)
        row(requests, 0).findViewById<View>(R.id.agreeBtn).performClick()
        idle()
        assertTrue(String(ServiceBackend.requests.last { it.funcName == "acceptFriendApply" }.body).contains("\"lId\":43"))
        assertEquals(0, count(requests))
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun singleGroupListBySex() {
        ServiceBackend.respond("dating_user", "querySingleGroupUsers") {
            val json = if (String(it.body).contains("\"sex\":2")) """[{"uid":46,"nickName":"Dee","sex":2,"datingNum":3}]"""
            else """[{"uid":47,"nickName":"Eli","sex":1},{"uid":48,"nickName":"Fox","sex":1}]"""
            ServiceBackend.Reply(0, MessageNano.toByteArray(CommonPbConfig.ConfigItem().apply { message = json }))
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SingleGroupFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        assertEquals(1, count(fragment)) // the women first
        val dee = row(fragment, 0)
        assertEquals("Dee", dee.findViewById<TextView>(R.id.nickname).text)
        assertEquals("相亲3次", (dee.findViewById<LinearLayout>(R.id.tagLayout).getChildAt(0) as TextView).text)
        fragment.requireView().findViewById<View>(R.id.chooseMaleLayout).performClick()
        idle()
        assertEquals(2, count(fragment))
    }

    @Test
    fun guardRankFromTheProfile() {
        BackendSession.reply("dating_user", "getReceiveGiftRank",
            """[{"userInfo":{"uid":43,"nickName":"Ann"},"giftRankVo":{"isShouHu":true,"giftUse15Day":{"amount":120}}}]""")
        val app = RuntimeEnvironment.getApplication()
        AxisCenter.getService(IIMUI::class.java)!!.startGiftList(app, 44L)
        val rank = Robolectric.buildActivity(GuardRankActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val rv = rank.findViewById<RecyclerView>(R.id.qs_guard_rank_list)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920) // rows laid out as the screen shows them, each knowing its place
        val row = rv.getChildAt(0)
        assertEquals("1", row.findViewById<TextView>(R.id.qs_gift_ranking).text)
        assertEquals("Ann", row.findViewById<TextView>(R.id.qs_item_giving_nickname).text)
        assertEquals("120", row.findViewById<TextView>(R.id.qs_item_giving_date).text)
    }
}
