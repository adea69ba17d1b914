package com.dorvarex.datinglive

import android.content.Intent
import android.net.Uri
import com.dorvarex.datinglive.home.main.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /** Job 4: a launch while the app runs hands a share link to home; a payload wins over it. */
    @Test
    fun secondLaunchForwardsShareLinkOrPayloadToHome() {
        fun launch(extra: String?): Intent {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("datinglive://room?sid=7")).putExtra("key_payload", extra)
            val controller = Robolectric.buildActivity(LauncherActivity::class.java, intent)
            shadowOf(controller.get()).setIsTaskRoot(false)
            val activity = controller.create().get()
            assertTrue(activity.isFinishing)
            return shadowOf(activity).nextStartedActivity
        }
        val home = launch(null)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("datinglive://room?sid=7", home.getStringExtra("key_share_scheme"))
        val withPayload = launch("{\"sid\":8}")
        assertEquals("{\"sid\":8}", withPayload.getStringExtra("key_payload"))
        assertFalse(withPayload.hasExtra("key_share_scheme"))
    }
}
