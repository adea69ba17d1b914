package com.yy.mobile.rollingtextview.strategy

/** The way a character column rolls: down shows the next character from above. */
enum class Direction(val value: Int) {
    /**
     * value multiplies the pixel offset in RollingTextView's onDraw.
     */
    SCROLL_UP(-1),
    SCROLL_DOWN(1)
}
