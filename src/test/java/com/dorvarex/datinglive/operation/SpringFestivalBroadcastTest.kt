package com.dorvarex.datinglive.operation

import android.widget.TextView
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.dorvarex.datinglive.operation.event.SpringFestivalCastDataEvent
import com.dorvarex.datinglive.operation.helper.SpringFestivalHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The spring-festival broadcast shows over the screen and goes away on dismiss. */
@RunWith(RobolectricTestRunner::class)
class SpringFestivalBroadcastTest {

    @Test
    fun broadcastShowsItsTextAndIsDismissed() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val event = SpringFestivalCastDataEvent(sid = 7L, propId = 1, count = 2, text = "Happy new year")
        // This event has a room id, a prop, a count and text, so it passes.
        assertTrue(event.isValidCastData())
        SpringFestivalHelper.showCastEvent(activity, event)
        assertEquals("Happy new year", activity.findViewById<TextView>(R.id.operation_spring_festival_cast).text.toString())
        SpringFestivalHelper.handleDismiss(activity)
        // Dismissing removes the broadcast view from the layout, so the lookup returns null.
        assertNull(activity.findViewById<TextView>(R.id.operation_spring_festival_cast))
    }

    @Test
    fun castDataNeedsARoomOrUserAPropACountAndText() {
        // Each of the four cases leaves out one field: first the room or user id, then the prop,
        // the count, and the text.
        assertFalse(SpringFestivalCastDataEvent(propId = 1, count = 1, text = "x").isValidCastData())
        assertFalse(SpringFestivalCastDataEvent(uid = 3L, count = 1, text = "x").isValidCastData())
        assertFalse(SpringFestivalCastDataEvent(uid = 3L, propId = 1, text = "x").isValidCastData())
        assertFalse(SpringFestivalCastDataEvent(uid = 3L, propId = 1, count = 1).isValidCastData())
        assertTrue(SpringFestivalCastDataEvent(uid = 3L, propId = 1, count = 1, text = "x").isValidCastData())
    }
}
