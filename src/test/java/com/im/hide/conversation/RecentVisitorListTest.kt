/*
 * Signs in as uid 42 and stubs the dating_user/queryVisitors reply with two visitors, Ann and then
 * Bob. It opens the list through the IIMUI service and builds the activity from the intent that
 * call started. After the main looper idles, it checks that the adapter has two rows and that the
 * row at position 1 shows Bob, so the reply's order is kept. It also checks that the last
 * queryVisitors request asked for page 1.
 */
package com.im.hide.conversation

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ServiceBackend
import com.dorvarex.datinglive.BackendSession
import com.im.api.IIMUI
import com.im.hide.R
import com.im.hide.conversation.recentvisitor.RecentVisitorListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter

/** Recent visitors as the push router opens them: the list comes from dating_user/queryVisitors. */
@RunWith(RobolectricTestRunner::class)
class RecentVisitorListTest {
    @Test
    fun theVisitorsAreListed() {
        BackendSession.signIn(42L)
        BackendSession.reply("dating_user", "queryVisitors",
            """[{"uid":43,"nickName":"Ann","visitTime":1},{"uid":44,"nickName":"Bob","visitTime":2}]""")
        val app = RuntimeEnvironment.getApplication()
        AxisCenter.getService(IIMUI::class.java)!!.startRecentVisitorListActivity(app)
        // Robolectric only records the intent on the application's shadow and doesn't launch it.
        // The activity is therefore built here from nextStartedActivity, so it sees the same
        // extras a real launch would.
        val activity = Robolectric.buildActivity(RecentVisitorListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Idling lets any reply or adapter update queued on the main looper finish before the rows
        // are counted.
        shadowOf(Looper.getMainLooper()).idle()
        val rv = activity.findViewById<RecyclerView>(R.id.content_rcv)
        assertEquals(2, rv.adapter!!.itemCount)
        // A holder of view type 0 is bound to position 1, which is the second visitor (uid 44,
        // Bob) in the stubbed reply.
        val row = rv.adapter!!.let { a -> a.createViewHolder(rv, 0).also { a.bindViewHolder(it, 1) }.itemView }
        assertEquals("Bob", row.findViewById<TextView>(R.id.nickname).text)
        // Only the most recent request with funcName queryVisitors is read, and its body is
        // decoded to a string for the page check.
        assertTrue(String(ServiceBackend.requests.last { it.funcName == "queryVisitors" }.body).contains("\"page\":1"))
    }
}
