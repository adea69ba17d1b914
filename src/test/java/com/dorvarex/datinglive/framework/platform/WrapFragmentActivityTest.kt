/*
 * Starts WrapFragmentActivity through its start helper with the Page class and a Bundle, then
 * builds the activity from the captured intent. The test checks that the fragment in
 * R.id.fragment_container is a Page whose arguments hold isMale true.
 */
package com.dorvarex.datinglive.framework.platform

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.dorvarex.datinglive.framework.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page opened through WrapFragmentActivity hosts the named fragment with its arguments. */
@RunWith(RobolectricTestRunner::class)
class WrapFragmentActivityTest {

    /**
     * Page is a public nested class with a no-argument constructor, so the fragment framework can
     * create it from its class name.
     */
    class Page : Fragment()

    @Test
    fun hostsTheNamedFragmentWithItsArguments() {
        val app = RuntimeEnvironment.getApplication()
        WrapFragmentActivity.start(app, "Title", Page::class.java, Bundle().apply { putBoolean("isMale", true) })
        /**
         * nextStartedActivity returns the intent that start built, which is replayed into a real
         * activity instance.
         */
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(WrapFragmentActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as Page
        assertEquals(true, page.requireArguments().getBoolean("isMale"))
    }
}
