/*
 * Checks the laboratory switches. With AppPreferences initialised, the HTTP test environment
 * starts off and actionStart opens LaboratoryActivity. Clicking the two check boxes turns on the
 * HTTP test environment and the web_view_debug preference, while the Hiido test environment stays
 * off.
 */
package com.dorvarex.datinglive.laboratory

import android.widget.CheckBox
import com.dorvarex.datinglive.R
import com.dorvarex.datinglive.framework.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tv.athena.core.axis.AxisCenter

@RunWith(RobolectricTestRunner::class)
class LaboratoryServiceTest {

    @Test
    fun switchOnLaboratoryScreenOpensTestEnvironment() {
        val app = RuntimeEnvironment.getApplication()
        AppPreferences.getInstance().init(app)
        val lab = AxisCenter.getService(ILaboratoryService::class.java)!!
        // Checked before any click, so the later true shows that the click changed it.
        assertFalse(lab.isHttpTestEnvOpen(app))

        lab.actionStart(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LaboratoryActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(LaboratoryActivity::class.java, intent).setup().get()
        // performClick toggles each CheckBox from its starting state, and the asserts assume both
        // start unchecked.
        activity.findViewById<CheckBox>(R.id.laboratory_http_test_env).performClick()
        activity.findViewById<CheckBox>(R.id.laboratory_web_view_debug).performClick()

        assertTrue(lab.isHttpTestEnvOpen(app))
        assertTrue(AppPreferences.getInstance().getBoolean("web_view_debug", false))
        assertFalse(lab.isHiidoTestEnvOpen(app))
    }
}
