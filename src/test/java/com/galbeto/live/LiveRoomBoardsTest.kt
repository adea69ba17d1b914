/*
 * Each test signs in as user 7, records a JSON reply for one service function, and calls a view
 * model or ApplyService. It then idles the main looper before reading the result. The love board
 * stays null for an empty list and becomes a pair of the queried 9 and the list once one entry is
 * answered. Room members reach the IMessageCallback3, and the charm rank's load-more request
 * carries the extend cursor from the earlier reply. Evaluation reasons and the commit result land
 * in LiveData.
 */
package com.galbeto.live

import android.os.Looper
import com.dorvarex.datinglive.BackendSession
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.galbeto.live.apply.ApplyService
import com.galbeto.live.bean.RoomMembersResp
import com.galbeto.live.ui.VideoIconsViewModel
import com.galbeto.live.viewmodel.AssessMatchViewModel
import com.galbeto.live.viewmodel.CharmRankViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import backend.ServiceBackend
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The room's lists and boards, answered by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomBoardsTest {
    /**
     * Delivers replies and the LiveData posts queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun start() = BackendSession.signIn(7)

    @Test
    fun loveBoardKeepsANonEmptyBoardOnly() {
        val icons = VideoIconsViewModel().apply { setTargetUid(100) }
        BackendSession.reply("dating_user", "getAdmireList", """{"total":0,"nickName":"host","list":[]}""")
        // Queried with 9; the board stays null because total is 0 and the list is empty.
        icons.queryLoveBoard(9)
        idle()
        assertNull(icons.getLoveBoardData().value)
        BackendSession.reply("dating_user", "getAdmireList",
                """{"total":1,"nickName":"host","list":[{"uid":5,"nickName":"fan","age":20,"city":"x","amount":3}]}""")
        icons.queryLoveBoard(9)
        idle()
        // first holds the 9 passed to queryLoveBoard, and second holds the decoded list with its
        // single uid 5.
        assertEquals(9L, icons.getLoveBoardData().value!!.first)
        assertEquals(5L, icons.getLoveBoardData().value!!.second.list.single().uid)
    }

    @Test
    fun roomMembersLoadFromTheRoomsMemberList() {
        BackendSession.reply("dating_api", "roomMembers",
                """{"total":1,"list":[{"uid":5,"nickName":"fan","avatar":"","certificationStatus":0,"age":20,"height":170,"province":"p","callTime":0}]}""")
        var members: RoomMembersResp? = null
        // Only the success callback stores anything, so a failure leaves members null and the !!
        // below throws.
        ApplyService.queryRoomMembers("", 100, 1, 20, 0, true, false, object : IMessageCallback3<RoomMembersResp> {
            override fun onMessageSuccess(response: RoomMembersResp?, code: Int, msg: String) { members = response }
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {}
        })
        idle()
        assertEquals(5L, members!!.list.single().uid)
    }

    @Test
    fun charmRankLoadsAndItsNextPageStartsAtTheLastCursor() {
        val rank = CharmRankViewModel()
        // The extend value page2 in the first reply is the cursor the next page is expected to
        // send.
        BackendSession.reply("dating_play", "contributionRank", """{"totalScore":3,"ranks":[],"extend":"page2"}""")
        rank.queryCharmList("play1", 100)
        idle()
        assertEquals(3, rank.rankData.value!!.totalScore)
        rank.queryCharmList("play1", 100, loadMore = true)
        idle()
        // The body of the last contributionRank request is read as text and must contain page2.
        assertTrue(String(ServiceBackend.requests.last { it.funcName == "contributionRank" }.body).contains("page2"))
    }

    @Test
    fun assessingTheMatchMakerListsReasonsThenCommits() {
        val assess = AssessMatchViewModel(org.robolectric.RuntimeEnvironment.getApplication())
        BackendSession.reply("dating_user", "queryEvaluationReason", """[{"id":2,"content":"late"}]""")
        BackendSession.reply("dating_user", "commitEvaluation", """{"res":1}""")
        assess.queryEvaluationReasons()
        // Both calls are made before a single idle, so both replies are delivered in it; reasonId
        // 2 matches the one reason listed.
        assess.commitEvaluation(9, 1, reasonId = 2)
        idle()
        assertEquals(2, assess.getProblems().value!!.single().id)
        assertEquals(true, assess.getCommitResult().value)
    }
}
