package com.dorvarex.datinglive.framework.widget.banner

import android.content.Context
import android.util.AttributeSet

/** The banner pager that scrolls by itself (see LoopViewPager). */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LoopViewPager(context, attrs) {
    /**
     * JvmName sets the name Java callers see for this getter.
     */
    @JvmName("wapperAdapterOfBanner")
    fun getWapperAdapter() = wapperAdapter
}
