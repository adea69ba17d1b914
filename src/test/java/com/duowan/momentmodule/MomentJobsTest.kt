package com.duowan.momentmodule

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.duowan.momentmodule.api.IMomentService
import com.duowan.momentmodule.api.vo.Status
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.momentlist.MomentListViewModel
import com.duowan.momentmodule.momentpost.TopicListViewModel
import com.duowan.momentmodule.notify.NotifyListViewModel
import com.duowan.momentmodule.notify.pojo.NotifyItem
import com.duowan.momentmodule.user.UserMomentViewModel
import com.duowan.momentmodule.viewmodel.MomentViewModel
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
import tv.athena.core.axis.AxisCenter
import tv.athena.util.AppContext

@RunWith(RobolectricTestRunner::class)
class MomentJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var owner: FragmentActivity

    @Before
    fun start() {
        AppContext.init(app)
        BackendSession.signIn()
        AxisCenter.getService(IMomentService::class.java)!!.init(app, 7L)
        owner = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    private fun reply(func: String, msg: MessageNano) =
            ServiceBackend.record("SpfAsyncDynamic", func, ServiceBackend.Reply(0, MessageNano.toByteArray(msg)))

    private fun <T : MessageNano> sent(func: String, msg: T): T =
            MessageNano.mergeFrom(msg, ServiceBackend.requests.last { it.funcName == func }.body)

    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    private fun moment(id: Long, text: String) = Element2().apply {
        response = Response().apply { requestId = id; endpoint = text; mode = MomentItem.TEXT }
        attribute = Attribute().apply { name = "ann" }
    }

    @Test
    fun initGivesTheAppIdThatRequestsCarry() {
        reply("getNotifyMsgUnreadNum", Sample().apply { count = 3 })
        var unread = -1
        AxisCenter.getService(IMomentService::class.java)!!.getUnreadMsgNum(owner, app) { unread = it }
        idle()
        assertEquals(3, unread)
        assertEquals(7L, sent("getNotifyMsgUnreadNum", Span()).appId)
    }

    @Test
    fun listLoadsPageByPageAndLikes() {
        val vm = MomentListViewModel(app)
        reply("queryDynamicList", Section().apply { elements = arrayOf(moment(1, "a"), moment(2, "b")); start = 2 })
        vm.loadPage(owner, 1)
        idle()
        val first = vm.momentListData().value!!
        assertEquals(listOf("a", "b"), first.momentList!!.map { it.getContent() })
        assertTrue(first.isFirstPage && !first.loadMoreEnd)
        reply("queryDynamicList", Section().apply { elements = arrayOf(moment(3, "c")); start = 2 })
        vm.loadMore(owner)
        idle()
        assertEquals(2L, sent("queryDynamicList", Sensor()).page)
        assertTrue(vm.momentListData().value!!.loadMoreEnd)
        reply("likeDynamic", Note())
        vm.likeMoment(owner, 3, 1)
        idle()
        assertTrue(vm.mLikeMomentRsp.value!!.result)
        assertEquals(3L, sent("likeDynamic", Measure()).second)
        reply("likeDynamic", Note().apply { code = 5 })
        vm.likeMoment(owner, 3, 1)
        idle()
        assertFalse(vm.mLikeMomentRsp.value!!.result)
    }

    @Test
    fun detailShowsItsCommentsAndTakesOne() {
        val vm = MomentViewModel()
        reply("getCommentList", Tree().apply { nodes = arrayOf(Node2(), Node2()) })
        reply("postComment", Link())
        vm.fetchCommentList(owner, 5, 0, 0)
        vm.publishComment(owner, 5, "nice", 0, 0)
        idle()
        assertEquals(2, vm.commentList.value!!.data!!.nodes.size)
        assertEquals(Status.SUCCESS, vm.commentMoment.value!!.status)
        assertEquals("nice", sent("postComment", Transfer()).name)
        assertEquals(5L, sent("postComment", Transfer()).received)
    }

    @Test
    fun noticesAndAUsersMoments() {
        reply("getNotifyMsgList", Group2().apply { actions = arrayOf(Action2().apply { mode = 4; name = "hi" }); version = -1 })
        val notices = NotifyListViewModel(app)
        notices.loadNotifyList(owner)
        reply("queryOtherDynamicList", Bundle2().apply { items = arrayOf(moment(8, "mine")); start = 1 })
        val user = UserMomentViewModel(app).apply { userId = 9 }
        user.loadPage(owner, 1)
        idle()
        val rsp = notices.notifyListLiveData.value!!
        assertEquals(NotifyItem.NOTIFY_TYPE_DYNAMIC_REPLIED, rsp.notifyList!![0].getNotifyType())
        assertTrue(rsp.loadMoreEnd)
        assertEquals(listOf(8L), user.momentListLiveData.value!!.momentList!!.map { it.getMomentId() })
        assertEquals(9L, sent("queryOtherDynamicList", Samples()).max)
    }

    @Test
    fun topicsLoad() {
        reply("getTopicList", Batch().apply { items = arrayOf(Item().apply { detail = Detail().apply { value = 4; name = "#sun" } }) })
        val vm = TopicListViewModel(app)
        vm.loadTopics(owner)
        idle()
        assertEquals("#sun", vm.getTopicList().value!![0].getTitle())
    }
}
