/*
 * Builds an AppCompatActivity under Robolectric, makes a DTChatInputBottomBar carrying the
 * app_name string its content view, and checks both the text and that the bar is the first child
 * of the android.R.id.content frame.
 */
package tv.athena.live.component.business.chatroom.ui.chatinput

import androidx.appcompat.app.AppCompatActivity
import com.dorvarex.datinglive.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The build's pipeline: a first-commit view inflates under Robolectric with the linked resources. */
@RunWith(RobolectricTestRunner::class)
class DTChatInputBottomBarTest {

    @Test
    fun viewShowsInAnAppCompatActivityThemedByTheBuiltResources() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = DTChatInputBottomBar(activity)
        bar.text = activity.getString(R.string.app_name)
        activity.setContentView(bar)
        // Passes only while R.string.app_name resolves to exactly this literal.
        assertEquals("DatingLive", bar.text.toString())
        assertEquals(bar, activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
    }
}
