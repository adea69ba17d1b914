package tv.athena.widget.photoview;

import android.view.MotionEvent;

/** Pointer helpers that read the pointer index out of a MotionEvent action. */
public final class PointerCompat {
    private PointerCompat() {
    }

    /**
     * The index sits in bits 8 to 15 of the action, so action 0x0105 gives pointer 1.
     */
    public static int getActionIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
