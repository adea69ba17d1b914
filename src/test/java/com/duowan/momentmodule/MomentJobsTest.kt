/*
 * Tests the moment module's screens and view models against recorded replies from the
 * "SpfAsyncDynamic" service. A typical test records nano-protobuf replies with reply(), drives a
 * screen or view model, idles the main looper so the replies are delivered, and then decodes the
 * last request sent for a function with sent() to check its fields. start() runs before each test:
 * it signs in, installs a proxy auth model for uid 1, initialises the moment service with app id 7
 * and builds a host FragmentActivity. layout() forces a fixed measure and layout, because
 * Robolectric does not lay out windows by itself and lists need it to create their rows.
 */
package com.duowan.momentmodule

import android.os.Looper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.commonbusiness.util.ObjectBoxHolder
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.home.main.HomeActivity
import com.duowan.momentmodule.api.IMomentService
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.camera.CameraActivity
import com.duowan.momentmodule.momentdetail.CommentInputActivity
import com.duowan.momentmodule.momentdetail.CommentListBottomSheetDialogFragment
import com.duowan.momentmodule.momentdetail.MomentDetailActivity
import com.duowan.momentmodule.momentlist.MomentListViewModel
import com.duowan.momentmodule.player.VideoPlayActivity
import com.duowan.momentmodule.topicList.TopicListActivity
import com.duowan.momentmodule.topicdetail.TopicDetailActivity
import com.duowan.momentmodule.momentpost.MomentPostManager
import com.duowan.momentmodule.momentpost.TopicListViewModel
import com.duowan.momentmodule.momentpost.MomentPostActivity
import com.duowan.momentmodule.notify.NotifyListActivity
import com.duowan.momentmodule.user.UserMomentListActivity
import com.google.protobuf.nano.MessageNano
import com.yy.spf.proto.nano.SpfAsyncdynamic.*
import org.junit.Assert.*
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
import tv.athena.util.AppContext

@RunWith(RobolectricTestRunner::class)
class MomentJobsTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric made
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var owner: FragmentActivity

    @Before
    fun start() {
        AppContext.init(app)
        BackendSession.signIn()
        // The proxy answers isLogin with true and getUid with 1 and returns null for every other
        // method; a caller expecting a primitive from any other method would get a
        // NullPointerException.
        AuthModelHolder.setAuthModel(java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthModel::class.java)) { _, m, _ ->
            when (m.name) { "isLogin" -> true; "getUid" -> 1L; else -> null }
        } as IAuthModel)
        // App id 7 is what initGivesTheAppIdThatRequestsCarry finds in an outgoing request.
        AxisCenter.getService(IMomentService::class.java)!!.init(app, 7L)
        owner = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /**
     * Result code 0 with the serialized message; other tests record a nonzero code to make a call
     * fail.
     */
    private fun reply(func: String, msg: MessageNano) =
            ServiceBackend.record("SpfAsyncDynamic", func, ServiceBackend.Reply(0, MessageNano.toByteArray(msg)))

    /**
     * Decodes the body of the most recent request for func into the given empty message; last{}
     * throws if no such request was sent, which fails the test.
     */
    private fun <T : MessageNano> sent(func: String, msg: T): T =
            MessageNano.mergeFrom(msg, ServiceBackend.requests.last { it.funcName == func }.body)

    /**
     * One reply handled on the looper can post more work, so three passes let chained callbacks
     * finish.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * A text-mode moment; the text goes in `endpoint`, which is what the tests later read back
     * from moment_text_tv.
     */
    private fun moment(id: Long, text: String) = Element2().apply {
        response = Response().apply { requestId = id; endpoint = text; mode = MomentItem.TEXT }
        attribute = Attribute().apply { name = "ann" }; progress = Progress()
    }

    @Test
    fun initGivesTheAppIdThatRequestsCarry() {
        reply("getNotifyMsgUnreadNum", Sample().apply { count = 3 })
        var unread = -1
        // The callback gets the recorded count, 3, once the looper is idled.
        AxisCenter.getService(IMomentService::class.java)!!.getUnreadMsgNum(owner, app) { unread = it }
        idle()
        assertEquals(3, unread)
        assertEquals(7L, sent("getNotifyMsgUnreadNum", Span()).appId)
    }

    private fun layout(a: android.app.Activity) = a.window.decorView.run {
        // 480 × 4000 with EXACTLY specs is tall enough for every row of these short lists to be
        // laid out.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 4000)
    }

    /**
     * Only rows currently attached as children are read, and rows without the given view are
     * skipped.
     */
    private fun texts(rv: RecyclerView, id: Int) = (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** the like count a row shows; a zero count is hidden */
    private fun likes(row: View) = row.findViewById<TextView>(R.id.like_num_tv).run { if (visibility == View.VISIBLE) text.toString() else "" }

    @Test
    fun listScreenLoadsPageByPageAndLikes() {
        // One topic, id 4 named "#sun", for the topic strip at the head of the list.
        reply("getTopicList", Batch().apply { items = arrayOf(Item().apply { detail = Detail().apply { value = 4; name = "#sun" } }) })
        reply("queryDynamicList", Section().apply { elements = arrayOf(moment(1, "a"), moment(2, "b")); start = 2 })
        val page2 = Section().apply { elements = arrayOf(moment(2, "b"), moment(3, "c")); start = 2 }
        // Only a request for page 2 gets page2; for any other page the handler returns null. Page
        // 2 repeats moment 2 "b", so the expected list a, b, c shows that the duplicate is
        // dropped.
        ServiceBackend.respond("SpfAsyncDynamic", "queryDynamicList") {
            if (MessageNano.mergeFrom(Sensor(), it.body).page == 2L) ServiceBackend.Reply(0, MessageNano.toByteArray(page2)) else null
        }
        val list = AxisCenter.getService(IMomentService::class.java)!!.getMainFragmentCls().newInstance() as Fragment
        owner.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        // Two idle-and-layout rounds let the first page render and then the second page load and
        // render.
        idle()
        layout(owner)
        idle()
        layout(owner)
        val rv = list.requireView().findViewById<RecyclerView>(R.id.mRv)
        // Child 0 of the list is the topic strip, so children 1 to 3 are moments a, b and c.
        assertEquals(listOf("a", "b", "c"), texts(rv, R.id.moment_text_tv))
        assertEquals(2L, sent("queryDynamicList", Sensor()).page)
        reply("likeDynamic", Note())
        // Child 3 is moment 3, so the like request carries 3, and the row's count then reads "1".
        rv.getChildAt(3).findViewById<View>(R.id.like_iv).performClick()
        idle()
        layout(owner)
        assertEquals(3L, sent("likeDynamic", Measure()).second)
        assertEquals("1", rv.getChildAt(3).findViewById<TextView>(R.id.like_num_tv).text.toString())
        // Code 5 makes the next like fail; liking child 1 (moment "a") must leave its count
        // hidden, which likes() reports as "".
        reply("likeDynamic", Note().apply { code = 5 })
        rv.getChildAt(1).findViewById<View>(R.id.like_iv).performClick()
        idle()
        layout(owner)
        assertEquals(listOf("a", ""), listOf(texts(rv, R.id.moment_text_tv)[0], likes(rv.getChildAt(1))))
        // The strip is the first child of the header row; its child 1 is the all-topics entry
        // after the single topic.
        val strip = (rv.getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        assertEquals(listOf("#sun"), texts(strip, R.id.topic_title_tv).filter { it.isNotEmpty() })
        assertTrue(strip.getChildAt(1).findViewById<View>(R.id.all_topic_tv).isShown)
        strip.getChildAt(1).performClick()
        assertEquals(TopicListActivity::class.java.name, shadowOf(owner).nextStartedActivity.component!!.className)
    }

    @Test
    fun likeFailureComesBackAsFalse() {
        val vm = MomentListViewModel(app)
        reply("likeDynamic", Note().apply { code = 5 })
        vm.likeMoment(owner, 3, 1)
        idle()
        assertFalse(vm.mLikeMomentRsp.value!!.result)
    }

    @Test
    fun aReportCarriesTheChosenReason() {
        reply("reportContent", Status2())
        com.duowan.momentmodule.viewmodel.MomentViewModel().reportMoment(owner, 5, "spam", 11)
        idle()
        // The 5 and 11 passed to reportMoment come back in the request's count and elapsed fields,
        // next to the reason.
        assertEquals(listOf("spam", 5L, 11L), sent("reportContent", Metrics()).run { listOf(reason, count, elapsed) })
    }

    @Test
    fun aCentredStatusMovesTheWayItsOffsetsPoint() {
        val status = com.duowan.momentmodule.widget.MomentMultiStatusView(owner)
        val empty = status.findViewById<View>(R.id.empty_layout)
        // Centres the empty layout with the given offsets, lays out a 2000 × 2000 view and returns
        // the empty layout's left and top.
        fun shift(x: Float, y: Float): List<Int> {
            status.setEmptyGravity(android.view.Gravity.CENTER, x, y)
            status.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            status.layout(0, 0, 2000, 2000)
            return listOf(empty.left, empty.top)
        }
        val centre = shift(0f, 0f)
        val (left, up) = shift(20f, 30f)
        val (right, down) = shift(-20f, -30f)
        // A positive x moves the view left by exactly x, and a negative one moves it right; for y
        // only the direction is checked.
        assertEquals(listOf(centre[0] - 20, centre[0] + 20), listOf(left, right))
        assertTrue(up < centre[1] && down > centre[1])
    }

    @Test
    fun postScreenRefusesAnEmptyPostAndSendsText() {
        reply("postDynamic", Attachment().apply { momentInfo = moment(6, "sea") })
        AxisCenter.getService(IMomentService::class.java)!!.startMomentPostActivity(owner)
        // The service only starts an intent, so the activity is built from the intent it recorded.
        val screen = Robolectric.buildActivity(MomentPostActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        val button = screen.findViewById<View>(R.id.mompost_btn_post)
        // The post button stays disabled until there is text, and setting "sea" enables it.
        assertFalse(button.isEnabled)
        screen.findViewById<android.widget.EditText>(R.id.input_txt_et).setText("sea")
        assertTrue(button.isEnabled)
        button.performClick()
        idle()
        assertEquals("sea", sent("postDynamic", Article()).content)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFaceTakesThePlaceOfTextSelectedBackwards() {
        AxisCenter.getService(IMomentService::class.java)!!.startMomentPostActivity(owner)
        val screen = Robolectric.buildActivity(MomentPostActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val edit = screen.findViewById<android.widget.EditText>(R.id.input_txt_et)
        edit.setText("sea")
        edit.setSelection(3, 1) // dragged from the end back to the first "e"
        screen.findViewById<View>(R.id.emoji_select_btn).performClick()
        // The emoji panel opens after a delay, so the clock is advanced 100 ms rather than only
        // idled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        // A depth-first search for every GridView under v; the first one found is the face grid.
        fun grids(v: View): List<android.widget.GridView> = if (v is android.widget.GridView) listOf(v)
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { grids(g.getChildAt(it)) } } ?: emptyList()
        val grid = grids(screen.findViewById(R.id.extend_menu_emotion_view)).first()
        grid.performItemClick(null, 0, 0)
        // The reversed selection still covers "ea" (positions 1 to 3), so the first face replaces
        // it and "s" plus the face's code is left.
        assertEquals("s" + (grid.adapter.getItem(0) as tv.athena.widget.emotion.yyemotion.SmileFace).code, edit.text.toString())
    }

    @Test
    fun postUploadsItsImageThenPublishesAndRefusesAnEmptyPost() {
        // A headless fragment gives startPostMoment an owner with a lifecycle.
        val fragment = androidx.fragment.app.Fragment()
        owner.supportFragmentManager.beginTransaction().add(fragment, "post").commitNow()
        val image = java.io.File(app.filesDir, "a.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val sts = Envelope().apply {
            payload = ProfileRecord().apply { subtitle = "ak"; url = "sk"; imageUrl = "tok"; category = "oss"; source = "bucket"
                pairs = arrayOf(StringPair().apply { fileName = "k.jpg"; url = "http://oss/k.jpg" }) }
        }
        reply("postDynamic", Attachment().apply { momentInfo = moment(6, "sea") })
        var posted = 0
        var failed = 0
        val post = MomentPostManager().apply { setCallback(object : MomentPostManager.MomentPostCallback {
            override fun onMomentPostSuccess() { posted++ }
            override fun onMomentPostFail(code: Int?, errMsg: String?) { failed++ }
        }) }
        // Empty text and no images: no postDynamic request may go out.
        post.startPostMoment(fragment, "", arrayListOf(), emptyList(), 0)
        idle()
        assertTrue(ServiceBackend.requests.none { it.funcName == "postDynamic" })
        // getOssSts answers with code 5, so the post with an image fails once and publishes
        // nothing, which makes posted 0 and failed 1.
        ServiceBackend.record("SpfAsyncDynamic", "getOssSts", ServiceBackend.Reply(5, ByteArray(0)))
        post.startPostMoment(fragment, "sea", arrayListOf(image.path), emptyList(), 2)
        idle()
        assertEquals(listOf(0, 1), listOf(posted, failed))
        reply("getOssSts", sts)
        post.startPostMoment(fragment, "sea", arrayListOf(image.path), emptyList(), 2)
        // Up to 100 rounds of idling and 50 ms sleeps, about 5 s, wait for the upload to finish.
        repeat(100) { if (posted == 0) { idle(); Thread.sleep(50) } } // the upload runs on a background thread
        assertEquals(1, posted)
        assertArrayEquals(arrayOf("http://oss/k.jpg"), sent("postDynamic", Article()).filelist)
    }

    @Test
    fun detailShowsTheMomentAboveItsCommentsAndTakesOne() {
        reply("getDynamicsDetail", Route().apply { element = moment(5, "sea view") })
        // One comment, id 11, with six replies, enough for the reply-more entry to show.
        reply("getCommentList", Tree().apply { nodes = arrayOf(Node2().apply {
            comment = Summary().apply { content = "nice"; commentId = 11 }; user = Attribute().apply { nickname = "bo" }
            children = Array(6) { Node2().apply { comment = Summary(); user = Attribute() } } }) })
        reply("postComment", Link())
        MomentDetailActivity.start(owner, 5)
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, shadowOf(owner).nextStartedActivity).setup().get()
        idle()
        layout(detail)
        // The detail request carries the moment id 5 that start() was given.
        assertEquals(5L, sent("getDynamicsDetail", Totals()).dropped)
        assertEquals(listOf("sea view"), texts(detail.moment, R.id.moment_text_tv))
        assertEquals(listOf("bo"), texts(detail.comments, R.id.nickNameTv))
        val more = detail.comments.getChildAt(1).findViewById<View>(R.id.replyMoreTv)
        assertTrue(more.isShown && more.width > 0)
        // Tapping more opens the comment sheet and requests the replies of comment 11.
        more.performClick()
        idle()
        assertTrue(detail.supportFragmentManager.findFragmentByTag("comments") is CommentListBottomSheetDialogFragment)
        assertEquals(11L, sent("getCommentList", Counters()).bytes)
        // The comment button starts CommentInputActivity; the posted comment carries its text and
        // moment id 5.
        detail.commentButton.performClick()
        val input = Robolectric.buildActivity(CommentInputActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        input.input.setText("me too")
        input.send.performClick()
        idle()
        assertEquals("me too", sent("postComment", Transfer()).name)
        assertEquals(5L, sent("postComment", Transfer()).received)
        assertTrue(input.isFinishing)
    }

    @Test
    fun noticesScreenAndAUsersMomentsScreen() {
        // One notice, with mode 4 and text "hi"; version is -1.
        reply("getNotifyMsgList", Group2().apply { actions = arrayOf(Action2().apply { mode = 4; name = "hi"; event = Event() }); version = -1 })
        val service = AxisCenter.getService(IMomentService::class.java)!!
        service.startNotifyListActivity(owner)
        val notices = Robolectric.buildActivity(NotifyListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        layout(notices)
        val rows = notices.findViewById<RecyclerView>(R.id.mRv)
        assertEquals(listOf("hi"), texts(rows, R.id.notify_content_tv))
        reply("queryOtherDynamicList", Bundle2().apply { items = arrayOf(moment(8, "mine")); start = 1 })
        service.goMyMomentList(owner, 9)
        val user = Robolectric.buildActivity(UserMomentListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        layout(user)
        assertEquals(listOf("mine"), texts(user.findViewById(R.id.mRv), R.id.moment_text_tv))
        // The uid 9 passed to goMyMomentList travels in the list request.
        assertEquals(9L, sent("queryOtherDynamicList", Samples()).max)
        reply("likeDynamic", Note().apply { code = 5 })
        // Takes the first row that has a like button, since the list's other rows lack one.
        val row = user.findViewById<RecyclerView>(R.id.mRv).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<View>(R.id.like_iv) != null } }
        row.findViewById<View>(R.id.like_iv).performClick()
        idle()
        // The like failed with code 5, so the count stays hidden.
        assertEquals("", likes(row))
    }

    @Test
    fun topicsOpenTheirMomentsPageByPageAndAVideoPlays() {
        reply("getTopicList", Batch().apply { items = arrayOf(Item().apply { detail = Detail().apply { value = 4; name = "#sun" } }) })
        assertEquals("#sun", TopicListViewModel(app).apply { loadTopics(owner) }.also { idle() }.getTopicList().value!![0].getTitle())
        TopicListActivity.start(owner)
        val topics = Robolectric.buildActivity(TopicListActivity::class.java, shadowOf(owner).nextStartedActivity).setup().get()
        idle()
        // The click only queues an intent, so the replies recorded after it are in place before
        // the detail activity is built from that intent.
        topics.topics.getChildAt(0).performClick()
        reply("queryDynamicList", Section().apply { elements = arrayOf(moment(1, "sunny")); start = 3 })
        val page2 = Section().apply { elements = arrayOf(moment(2, "rain")); start = 3 }
        ServiceBackend.respond("SpfAsyncDynamic", "queryDynamicList") {
            if (MessageNano.mergeFrom(Sensor(), it.body).page == 2L) ServiceBackend.Reply(0, MessageNano.toByteArray(page2)) else null
        }
        val detail = Robolectric.buildActivity(TopicDetailActivity::class.java, shadowOf(topics).nextStartedActivity).setup().get()
        repeat(2) { idle(); layout(detail) }
        assertEquals("#sun", detail.title)
        // The topic's value, 4, is the topic id the moment list request carries.
        assertEquals(4L, sent("queryDynamicList", Sensor()).topicId)
        val rows = detail.findViewById<RecyclerView>(R.id.mRv)
        assertEquals(listOf("sunny", "rain"), texts(rows, R.id.moment_text_tv))
        rows.getChildAt(0).performClick()
        assertEquals(MomentDetailActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        AxisCenter.getService(IMomentService::class.java)!!.startPlayActivity(owner, "file:///v.mp4")
        val play = shadowOf(app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        Robolectric.buildActivity(VideoPlayActivity::class.java, play).setup()
    }

    @Test
    fun theHomeTabListSitsBelowTheAppBarAndKeepsNoticesReadElsewhere() {
        // HomeActivity needs the object store and the preferences; banners gets an empty list.
        ObjectBoxHolder.init(app)
        AppPreferences.getInstance().init(app)
        BackendSession.reply("dating_api", "banners", "[]")
        reply("getTopicList", Batch())
        reply("queryDynamicList", Section())
        reply("getNotifyMsgUnreadNum", Sample().apply { count = 2 })
        // Tab index 2 opens home on the moment tab, tagged "moment".
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent().putExtra("home_tab_index", 2)).setup().get()
        idle()
        val list = home.supportFragmentManager.findFragmentByTag("moment")!!
        // The y of the view's top edge in window coordinates.
        val top = { id: Int -> IntArray(2).also { home.findViewById<View>(id).getLocationInWindow(it) }[1] }
        val barBottom = top(androidx.appcompat.R.id.action_bar) + home.findViewById<View>(androidx.appcompat.R.id.action_bar).height
        assertTrue(top(R.id.mBtnNotifyIv) >= barBottom && top(R.id.mBtnPostIv) >= barBottom)
        // The unread count of 2 shows the red dot.
        assertTrue(list.requireView().findViewById<View>(R.id.mNotifyRedPoint).isShown)
        val tabs = home.findViewById<TabHost>(R.id.home_tabhost)
        // The test moves to tab 0, opens notices against an unread count of 0 and returns to tab
        // 2; the dot must then be hidden, because the notices were read in another screen.
        tabs.currentTab = 0
        idle()
        reply("getNotifyMsgList", Group2().apply { version = -1 })
        reply("getNotifyMsgUnreadNum", Sample())
        AxisCenter.getService(IMomentService::class.java)!!.startNotifyListActivity(home)
        Robolectric.buildActivity(NotifyListActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()
        tabs.currentTab = 2
        idle()
        assertFalse(list.requireView().findViewById<View>(R.id.mNotifyRedPoint).isShown)
    }

    @Test
    fun cameraReturnsTheShotVideo() {
        // A one-byte file used as the shot video.
        val shot = java.io.File(app.filesDir, "v.mp4").apply { writeBytes(byteArrayOf(0)) }
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        // Built with no extras, the camera screen at once starts a video capture for result.
        val capture = shadowOf(camera).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.action)
        shadowOf(camera).receiveResult(capture.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(shot)))
        idle()
        camera.findViewById<android.view.View>(R.id.result_finish_tv).performClick()
        // Type 1 and the returned file's path come back in the result intent.
        assertEquals(1, shadowOf(camera).resultIntent.getIntExtra("type", 0))
        assertEquals(shot.path, shadowOf(camera).resultIntent.getStringExtra("file_path"))
        assertTrue(camera.isFinishing)
    }
}
