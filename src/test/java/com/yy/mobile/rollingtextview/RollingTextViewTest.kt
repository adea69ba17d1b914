/*
 * Checks that the rolling text view keeps showing the old text until its animation has run and
 * then shows the new text. It also checks that the simple char-order strategy plans the digit path
 * and, with no orders given, picks a downward scroll.
 */
package com.yy.mobile.rollingtextview

import android.os.Looper
import com.yy.mobile.rollingtextview.strategy.Direction
import com.yy.mobile.rollingtextview.strategy.SimpleCharOrderStrategy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RollingTextViewTest {
    @Test
    fun numberRollsFromOldToNewValue() {
        val view = RollingTextView(RuntimeEnvironment.getApplication())
        view.setAnimationDuration(200)
        view.addCharOrder("0123456789")
        // Passing false sets the starting text without animating, so the roll below starts from
        // 98.
        view.setText("98", false)
        view.setText("101", true)
        // Right after an animated setText the old text is still current, because no animation
        // frame has run yet.
        assertEquals("98", view.currentText())
        // Idling 400 ms, twice the 200 ms duration, is enough for the animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("101", view.currentText())
        assertEquals("101", view.text.toString())
        // rolls 8 -> 9 -> 0 -> 1 through the digit order
        assertEquals(listOf('8', '9', '0', '1'), SimpleCharOrderStrategy().findCharOrder('8', '1', 0, listOf("0123456789".toList())).first)
        // The second part of the returned pair is the direction; with an empty order list it is
        // SCROLL_DOWN.
        assertEquals(Direction.SCROLL_DOWN, SimpleCharOrderStrategy().findCharOrder('a', 'b', 0, emptyList()).second)
    }
}
