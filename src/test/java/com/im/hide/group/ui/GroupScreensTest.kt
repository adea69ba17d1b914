/*
 * Drives the group screens end to end under Robolectric against a scripted backend. Each test
 * records or scripts the replies the screens will ask for on ServiceBackend, builds an activity,
 * taps its views, then checks both what the screen shows and the request bodies that were sent.
 * The @Before step starts the stack only while HMR reports Unavailable, waits for HMR to open and
 * records group 5's properties and members; @After closes HMR so the next test signs in again.
 * waitFor pumps the main looper until a condition holds, so asynchronous replies land before
 * assertions. Tests that replace a shared reply handler reset it before they end.
 */
package com.im.hide.group.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.AppPreferences
import com.google.protobuf.nano.MessageNano
import com.google.protobuf.ByteString
import com.im.api.IIM
import com.im.hide.R
import com.im.hide.customcontent.UserInfoCardContent
import com.im.hide.impl.EmptyChatStoreMessageListener
import com.im.hide.ui.GroupChatActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.model.id.User
import com.syroren.im.service.ChatStoreService
import com.syroren.im.HMR
import com.syroren.im._internals.proto.Group
import com.syroren.im._internals.proto.Im
import com.syroren.im._internals.proto.Push
import com.syroren.im._internals.proto.Queue
import com.yy.platform.baseservice.YYServiceCore
import org.junit.After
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
import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.auth.api.IAuthService
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.util.AppContext

/** From a group chat to the group's info, then its edit, member list and invite screens. */
@RunWith(RobolectricTestRunner::class)
class GroupScreensTest {
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric set up
     * for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Polls [what] for at most 5000 ms, idling the main looper between checks so posted callbacks
     * run. It returns the final check instead of throwing, so callers wrap it in assertTrue; a
     * condition already true returns at once without idling.
     */
    private fun waitFor(what: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives background threads time to post results between idles.
            Thread.sleep(5)
        }
        // Checked once more after the loop, so a condition that became true on the last idle still
        // counts.
        return what()
    }

    /**
     * Returns the builder, not a built item, and addMembers takes it as is. Role is stored as
     * text, so role 100 becomes the property "100".
     */
    private fun member(uid: Long, role: Int, name: String) = Group.MemberItem.newBuilder().setUid(uid)
        .putMemberProperties("Role", "$role").putMemberProperties("nickName", name)

    /**
     * Picks the newest request with that funcName (last throws if none was sent), parses its body
     * as a ConfigMap and returns its label, which the tests compare with the expected JSON.
     */
    private fun sent(func: String) = MessageNano.mergeFrom(CommonPbConfig.ConfigMap(), ServiceBackend.requests.last { it.funcName == func }.body).label

    @Before
    fun signedInWithAGroup() { // the start and sign-in as IMJobsTest does them; group 5 has its owner (me) and Ann
        // Initialisation runs only while HMR reports Unavailable, so a later test skips straight
        // to the login message.
        if (HMR.getState() == HMR.State.Unavailable) {
            AppPreferences.getInstance().init(app)
            ObjectBoxHolder.init(app)
            YYServiceCore.initWithGSLB(app, 7L, "", null, null)
            BackendSession.signIn(42L) // binds the channel just made
            AxisCenter.getService(IIM::class.java)!!.init(app, 7L)
        }
        // Posted every time, also after signOut closed HMR, so the login reopens it; the wait's
        // result is not asserted here.
        SlyFacade.post(LoginSuccessMessage(42L))
        waitFor { HMR.getState() == HMR.State.Opened }
        val im = "svc_china_cim_private_share_proxy"
        // A single group, id 5, whose nickname is the "Hikers" title that info() waits for.
        ServiceBackend.record(im, "cim.proto.ProxyService.GetGroupProperties", ServiceBackend.Reply(0, Group.GetGroupsResponse.newBuilder()
            .addGroups(Group.GroupItem.newBuilder().setGroupId(5).putAllGroupProperties(mapOf("nickname" to "Hikers", "avatar" to "",
                "notice" to "Walks", "province" to "Hunan", "Creator" to "42", "Type" to "0"))).build().toByteArray()))
        // Two members, 42 with role 0 and 43 with role 100; the member count text and the member
        // list in the tests come from this reply.
        ServiceBackend.record(im, "cim.proto.ProxyService.QueryGroupMembers", ServiceBackend.Reply(0, Group.GetGroupMembersResponse.newBuilder()
            .addMembers(member(42, 0, "Me")).addMembers(member(43, 100, "Ann")).build().toByteArray()))
    }

    @After
    fun signOut() {
        var closed = false
        // Both callbacks set the flag, so teardown waits for close to finish whether it succeeds
        // or fails, up to waitFor's 5 seconds.
        HMR.close(object : HMR.Completion {
            override fun onSuccess() { closed = true }
            override fun onFailed(error: com.syroren.im.Error) { closed = true }
        })
        waitFor { closed }
    }

    /**
     * Opens group 5's info screen with the given user type and returns it only once the title
     * reads "Hikers", so the recorded group reply has been applied. The owner's test passes 0, the
     * member tests 100 and the visitor's test 2.
     */
    private fun info(userType: Int) = Robolectric.buildActivity(GroupChatInfoActivity::class.java, Intent(app, GroupChatInfoActivity::class.java)
        .putExtra(GroupChatInfoActivity.KEY_GROUP_ID, 5L).putExtra(GroupChatInfoActivity.KEY_USER_TYPE, userType)).setup().get()
        .also { a -> assertTrue(waitFor { a.findViewById<TextView>(R.id.im_group_chat_info_matcher_nickname_tv).text.toString() == "Hikers" }) }

    /**
     * Null until a fragment with that tag is added and again once it is removed; the edit test
     * relies on this to see the fragment closed.
     */
    private fun GroupChatInfoActivity.view(tag: String) = supportFragmentManager.findFragmentByTag(tag)?.view

    /** Row [i] of a list, laid out on a phone-sized screen. */
    /** My channel signed in, group [id] named [name] with me as owner and Ann as member, and its stored chat. */
    private fun groupChatWithAnn(id: Long, name: String): com.syroren.im.model.Chat {
        yyservicesdk.ServiceNative.setBinder(null) // as the sender's card test: my channel signed in, the owner's profile answered
        BackendSession.signIn(42L)
        BackendSession.reply("dating_user", "getUserSimpleInfo", """{"uid":42,"nickName":"Me"}""")
        // Records properties for the new id with only a nickname and Creator 42.
        ServiceBackend.record("svc_china_cim_private_share_proxy", "cim.proto.ProxyService.GetGroupProperties", ServiceBackend.Reply(0, Group.GetGroupsResponse
            .newBuilder().addGroups(Group.GroupItem.newBuilder().setGroupId(id).putAllGroupProperties(mapOf("nickname" to name, "Creator" to "42"))).build().toByteArray()))
        val members = Group.GetGroupMembersResponse.newBuilder().addMembers(member(42, 0, "Me")).addMembers(member(43, 100, "Ann")).build()
        // A handler rather than a recorded reply; both tests that call this replace it with a
        // null-returning one at their end.
        ServiceBackend.respond("svc_china_cim_private_share_proxy", "cim.proto.ProxyService.GetGroupMembers") { ServiceBackend.Reply(0, members.toByteArray()) }
        var chat: com.syroren.im.model.Chat? = null
        // createChat is asynchronous: success stores the chat, while a failure leaves it null so
        // the assertion below fails after 5 seconds.
        HMR.getService(ChatStoreService::class.java).createChat(com.syroren.im.model.id.Group(id), object : HMR.CompletionArg<com.syroren.im.model.Chat> {
            override fun onSuccess(created: com.syroren.im.model.Chat?) { chat = created }
            override fun onFailed(error: com.syroren.im.Error?) {}
        })
        assertTrue(waitFor { chat != null })
        return chat!!
    }

    /**
     * Measures and lays out the list at exactly 1080 by 1920 so the layout manager binds rows;
     * with no layout there are no child views to find. Throws if row [i] is not on screen after
     * layout.
     */
    private fun row(list: RecyclerView, i: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.layoutManager!!.findViewByPosition(i)!!
    }

    @Test
    fun aGroupChatOpensItsInfo() {
        // Group id 5 matches the group @Before recorded.
        val controller = Robolectric.buildActivity(GroupChatActivity::class.java, Intent().putExtra(GroupChatActivity.KEY_GROUP_ID, 5L)).setup()
        val chat = controller.get()
        chat.findViewById<View>(R.id.im_message_list_btn_more).performClick()
        // Under Robolectric the click only records the intent; it is read back and used to build
        // the info screen by hand.
        val intent = shadowOf(chat).nextStartedActivity
        assertEquals(GroupChatInfoActivity::class.java.name, intent.component!!.className)
        val info = Robolectric.buildActivity(GroupChatInfoActivity::class.java, intent).setup().get()
        // Waits on the member count because it is set only once the two-member reply arrives; the
        // title and id checks then read text already set.
        assertTrue(waitFor { info.findViewById<TextView>(R.id.im_group_chat_member_go_tv).text.toString() == "群成员(2)" })
        assertEquals("Hikers", info.findViewById<TextView>(R.id.im_group_chat_info_matcher_nickname_tv).text.toString())
        assertEquals("群ID：42", info.findViewById<TextView>(R.id.im_group_chat_info_matcher_id_tv).text.toString())
        controller.destroy() // its chat listeners go with it, as when the user leaves
    }

    @Test
    fun theOwnerMakesTheGroupPublic() {
        // Scripted before the click so the update gets a success reply, which is what closes the
        // edit fragment.
        BackendSession.reply("dating_imgroup", "imGroupInfoUpdate", """{"success":true}""")
        val info = info(0)
        info.findViewById<View>(R.id.im_edit_group_chat_info_iv).performClick()
        // Waiting on the privacy group's visibility covers both the fragment being added and its
        // view being filled.
        assertTrue(waitFor { info.view("EditGroupChatInfoFragment")?.findViewById<View>(R.id.im_group_chat_privacy_group)?.visibility == View.VISIBLE })
        val edit = info.view("EditGroupChatInfoFragment")!!
        // Chooses public, then taps the toolbar's right action to submit.
        edit.findViewById<View>(R.id.im_group_chat_public_group_tv).performClick()
        edit.findViewById<View>(R.id.commonresource_tv_right_toolbar).performClick()
        assertTrue(waitFor { info.view("EditGroupChatInfoFragment") == null }) // closed once the server took it
        // The body holds only the changed property, group_type "1", with group id 5.
        assertEquals("""{"groupId":5,"props":{"group_type":"1"}}""", sent("imGroupInfoUpdate"))
    }

    @Test
    fun theMemberListShowsOwnerThenMembers() {
        val info = info(100)
        info.findViewById<View>(R.id.im_group_chat_member_go_tv).performClick()
        // The title counts the two recorded members; waiting on it ensures the list is filled
        // before rows are read.
        assertTrue(waitFor { info.view("GroupChatMemberFragment")?.findViewById<TextView>(R.id.commonresource_title_toolbar)?.text.toString() == "群成员(2人)" })
        val list = info.view("GroupChatMemberFragment")!!.findViewById<RecyclerView>(R.id.im_group_chat_member_list_iv)
        // Row 0 carries the owner's section title, which puts Ann at row 1.
        assertEquals("群主", row(list, 0).findViewById<TextView>(R.id.im_group_chat_member_item_title_tv).text.toString())
        val ann = row(list, 1)
        assertEquals("Ann", ann.findViewById<TextView>(R.id.im_group_chat_member_nickname_tv).text.toString())
        assertEquals(View.VISIBLE, ann.findViewById<View>(R.id.im_group_chat_member_item_header).visibility) // the members' section starts
    }

    @Test
    fun aMemberInvitesAFriend() {
        // The candidates reply holds one user, 44 named Bob; the join-invite reply answers his
        // invite tap.
        BackendSession.reply("dating_imgroup", "imGroupCanInviteUserList", """{"userList":[{"uid":44,"nickName":"Bob","sex":2,"age":25,"height":170}]}""")
        BackendSession.reply("dating_imgroup", "imGroupJoinInvite", """{"success":true}""")
        val info = info(100)
        val grid = info.findViewById<GridView>(R.id.im_group_chat_member_gv)
        assertTrue(waitFor { grid.adapter.count == 3 }) // the two members, then the invite cell
        // The invite cell sits at index 2, after the two members, and is taken from the adapter
        // with getView rather than from the grid's children.
        grid.adapter.getView(2, null, grid).performClick()
        // Waits until the invite fragment exists and its adapter holds Bob's single entry.
        assertTrue(waitFor { info.view("GroupChatInviteListFragment")?.findViewById<RecyclerView>(R.id.im_group_chat_invite_list_iv)?.adapter?.itemCount == 1 })
        val bob = row(info.view("GroupChatInviteListFragment")!!.findViewById(R.id.im_group_chat_invite_list_iv), 0)
        assertEquals("Bob", bob.findViewById<TextView>(R.id.im_group_chat_member_nickname_tv).text.toString())
        bob.findViewById<View>(R.id.im_group_chat_member_invite_iv).performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "邀请已发送" })
        // Checks only that the body names uid 44 and group 5, not its exact form.
        assertTrue(sent("imGroupJoinInvite").let { it.contains("\"uid\":44") && it.contains("\"groupId\":5") })
        bob.findViewById<View>(R.id.im_group_chat_member_invite_iv).performClick() // again within 5 minutes: not sent twice
        // Counts every join-invite request, so a send from the repeat tap would make this 2.
        assertEquals(1, ServiceBackend.requests.count { it.funcName == "imGroupJoinInvite" })
    }

    @Test
    fun aVisitorJoinsThenTheGroupChatOpens() {
        BackendSession.reply("dating_imgroup", "imGroupInfoJoinApply", """{"success":true}""")
        // User type 2 is the visitor's view, whose main button shows the join label checked next.
        val info = info(2)
        assertEquals("加入群聊", info.findViewById<TextView>(R.id.im_group_chat_info_main_tv).text.toString())
        info.findViewById<View>(R.id.im_group_chat_info_bt_bg).performClick()
        assertTrue(waitFor { info.isFinishing }) // the info screen gives way to the group chat
        // The started intent is read from the shadow, as the activity is not launched.
        assertEquals(GroupChatActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)
        // The join request carries only the group id.
        assertEquals("""{"groupId":5}""", sent("imGroupInfoJoinApply"))
    }

    @Test
    fun aMemberRemovedFromTheGroupCanJoinAgain() {
        BackendSession.reply("dating_imgroup", "imGroupInfoJoinApply", """{"success":true}""")
        yyservicesdk.ServiceNative.setBinder(null) // as the sender's card test: my channel signed in, so the server's notice reaches it
        BackendSession.signIn(42L)
        AppContext.init(app) // my account, as the sign-in leaves it
        AxisCenter.getService(IAuthService::class.java)!!.config().setAppId("app").setSmsLength("4").apply()
        // The current account is kept and restored in finally, so a failing assertion still leaves
        // it for the following tests.
        val account = AuthModelHolder.getCurrentAccount()
        AuthModelHolder.setCurrentAccount(Account.AccountBuilder().withUserId(42L).build())
        try {
            val info = info(100)
            // A removal notice for group 5, started by 43 and naming 42 as removed, packed as an
            // Im.Msg so it can be both pushed and pulled.
            val removed = Im.Msg.newBuilder().setAction(Im.Action.kNotifyRemoveGroupMembersResult.number).setTimestamp(System.currentTimeMillis())
                .setContent(Group.NotifyRemoveGroupMembersResult.newBuilder().setGroupId(5).setInitiatorUid(43).addRemovedUids(42).build().toByteString()).build()
            // Answers the first pull with the notice and later pulls with null, so the removal is
            // delivered once.
            var pending = true
            ServiceBackend.respond("svc_china_cim_private_share_proxy", "cim.proto.ProxyService.PullPrivateMessages") {
                if (pending) ServiceBackend.Reply(0, Queue.PullMessagesResponse.newBuilder().addMsgs(removed).build().toByteArray()).also { pending = false } else null
            }
            // The push reaches user 42's channel; the pull handler above answers the pull it leads
            // to.
            ServiceBackend.push(42L, 0, 0, "service_api_gateway", "cim.proto.PushService.IMPushMsg", Push.IMPushMsgRequest.newBuilder().setSeqId(10).setMsg(removed).build().toByteArray())
            // After the notice is processed, the main button falls back to the same join label a
            // visitor sees.
            assertTrue(waitFor { info.findViewById<TextView>(R.id.im_group_chat_info_main_tv).text.toString() == "加入群聊" })
            info.findViewById<View>(R.id.im_group_chat_info_bt_bg).performClick() // joins, rather than asking to quit
            assertTrue(waitFor { info.isFinishing })
            assertEquals("""{"groupId":5}""", sent("imGroupInfoJoinApply"))
        } finally {
            AuthModelHolder.setCurrentAccount(account) // as the other tests left it
        }
    }

    @Test
    fun aSendersAvatarInTheGroupChatShowsTheirCard() {
        val im = "svc_china_cim_private_share_proxy"
        yyservicesdk.ServiceNative.setBinder(null) // the backend's replacement takes my channel's token, as IMJobsTest signs in
        BackendSession.signIn(42L)
        BackendSession.reply("dating_user", "getUserSimpleInfo", """{"uid":42,"nickName":"Me"}""") // the owner's, which the chat loads
        // Answers only bodies naming lId 71 and returns null otherwise; Kim's JSON travels as the
        // message of a ConfigItem.
        ServiceBackend.respond("dating_user", "getUserSimpleInfo") { // and Kim's
            if (!String(it.body).contains("\"lId\":71")) null
            else ServiceBackend.Reply(0, MessageNano.toByteArray(CommonPbConfig.ConfigItem().apply { message = """{"uid":71,"nickName":"Kim"}""" }))
        }
        BackendSession.reply("dating_user_relation", "friendRelation", """{"relations":{"71":4}}""")
        val chat = Robolectric.buildActivity(GroupChatActivity::class.java, Intent().putExtra(GroupChatActivity.KEY_GROUP_ID, 5L)).setup().get()
        // A group text from 71 in group 5 with uuid g71, wrapped as a kGroupChat Im.Msg.
        val msg = Im.Msg.newBuilder().setAction(Im.Action.kGroupChat.number).setTimestamp(System.currentTimeMillis()).setContent(Group.GroupChatRequest
            .newBuilder().setGroupId(5).setFromUid(71).setMsgType(0).setContent(ByteString.copyFromUtf8("hello all")).setUuid("g71").build().toByteString()).build()
        // The handler below answers the first pull with the text and later pulls with null.
        var pending = true // the server queues Kim's text for me and tells my channel, which pulls it
        ServiceBackend.respond(im, "cim.proto.ProxyService.PullPrivateMessages") {
            if (pending) ServiceBackend.Reply(0, Queue.PullMessagesResponse.newBuilder().addMsgs(msg).build().toByteArray()).also { pending = false } else null
        }
        ServiceBackend.push(42L, 0, 0, "service_api_gateway", "cim.proto.PushService.IMPushMsg", Push.IMPushMsgRequest.newBuilder().setSeqId(9).setMsg(msg).build().toByteArray())
        val list = chat.findViewById<RecyclerView>(R.id.im_message_list)
        // Waits for the pulled text to reach the adapter; it is the last item, whose avatar is
        // tapped next.
        assertTrue(waitFor { chat.messageListAdapter.itemCount > 0 })
        row(list, chat.messageListAdapter.itemCount - 1).findViewById<View>(R.id.iv_userhead).performClick()
        // The popup is found by its tag; its name shows Kim only once the getUserSimpleInfo call
        // for 71 is answered.
        assertTrue(waitFor { chat.supportFragmentManager.findFragmentByTag("MemberUserInfoPopupDialog")?.view
            ?.findViewById<TextView>(R.id.userName)?.text.toString() == "Kim" })
    }

    @Test
    fun pullingDownShowsOlderGroupMessages() {
        val store = HMR.getService(ChatStoreService::class.java)
        val walks = groupChatWithAnn(8, "Walkers") // holding 17 texts from Ann
        // Counts store callbacks so the test waits until all 17 texts are written before the
        // screen loads them.
        var stored = 0
        val storing = object : EmptyChatStoreMessageListener {
            override fun afterAddingMessage(chat: com.syroren.im.model.Chat?, message: Message?) { stored++ }
        }
        store.addMessageListener(walks, storing)
        // Timestamps start 100 seconds back and rise a second per text, so walk 1 is oldest and
        // walk 17 lands at 83 seconds ago.
        val start = System.currentTimeMillis() - 100_000
        for (i in 1..17) store.addOrUpdateMessage(walks, Message(com.syroren.im.model.id.Group(8), Text("walk $i")).apply {
            sender = User(43); timestamp = start + i * 1000; uuid = "walk$i"
        }, null)
        assertTrue(waitFor { stored == 17 })
        // Removed before the screen opens so it stops counting.
        store.removeMessageListener(walks, storing)
        val controller = Robolectric.buildActivity(GroupChatActivity::class.java, Intent().putExtra(GroupChatActivity.KEY_GROUP_ID, 8L)).setup()
        val chat = controller.get()
        assertTrue(waitFor { chat.messageListAdapter.itemCount == 15 }) // the latest page
        // Starts the pull-down load of the older page: 17 minus the 15 shown leaves walk 1 and
        // walk 2 to add.
        chat.findViewById<SmartRefreshLayout>(R.id.im_message_refresh).autoRefresh()
        assertTrue(waitFor { chat.messageListAdapter.itemCount == 17 })
        controller.destroy()
        ServiceBackend.respond("svc_china_cim_private_share_proxy", "cim.proto.ProxyService.GetGroupMembers") { null } // as the other tests have it
    }

    @Test
    fun aMessageOfAnotherKindShowsAsUnsupportedInTheGroupChat() {
        val store = HMR.getService(ChatStoreService::class.java)
        val rovers = groupChatWithAnn(9, "Rovers") // holding a user card from Ann
        var stored = false
        val storing = object : EmptyChatStoreMessageListener {
            override fun afterAddingMessage(chat: com.syroren.im.model.Chat?, message: Message?) { stored = true }
        }
        store.addMessageListener(rovers, storing)
        // A user card from 43 rather than a text; it is stored like any message, and the check
        // below expects the placeholder in its place.
        store.addOrUpdateMessage(rovers, Message(com.syroren.im.model.id.Group(9), UserInfoCardContent("""{"uid":44}""")).apply {
            sender = User(43); timestamp = System.currentTimeMillis(); uuid = "card43"
        }, null)
        assertTrue(waitFor { stored })
        store.removeMessageListener(rovers, storing)
        val controller = Robolectric.buildActivity(GroupChatActivity::class.java, Intent().putExtra(GroupChatActivity.KEY_GROUP_ID, 9L)).setup()
        val chat = controller.get()
        // The card is the only item, so it is row 0.
        assertTrue(waitFor { chat.messageListAdapter.itemCount == 1 })
        assertEquals("[暂不支持的消息]", row(chat.findViewById(R.id.im_message_list), 0).findViewById<TextView>(R.id.tv_chatcontent).text.toString())
        controller.destroy()
        ServiceBackend.respond("svc_china_cim_private_share_proxy", "cim.proto.ProxyService.GetGroupMembers") { null } // as the other tests have it
    }
}
