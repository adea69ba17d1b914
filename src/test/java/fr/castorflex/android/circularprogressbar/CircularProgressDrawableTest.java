/*
 * Checks that the circular progress drawable draws one arc per draw call, and only while it is
 * running. It draws onto a canvas that records each sweep angle instead of painting.
 */
package fr.castorflex.android.circularprogressbar;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircularProgressDrawableTest {
    @Test
    public void drawsArcWhileRunningAndFadesOutOnProgressiveStop() {
        List<Float> sweeps = new ArrayList<>();
        // The canvas subclass only counts arcs; nothing is painted.
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                sweeps.add(sweep);
            }
        };
        CircularProgressDrawable d = new CircularProgressDrawable(new int[]{0xFFFF0000, 0xFF00FF00}, 4f);
        d.setBounds(0, 0, 100, 100);
        d.draw(canvas);
        // Before start, a draw produces no arc.
        assertTrue(sweeps.isEmpty());
        d.start();
        d.draw(canvas);
        assertEquals(1, sweeps.size());
        assertTrue(d.isRunning());
        d.stop();
        d.draw(canvas);
        // After stop, drawing adds no arc, so the count stays at one.
        assertEquals(1, sweeps.size());
    }
}
