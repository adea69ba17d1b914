// Views of layout operation_banner_view_content_layout, as the Kotlin Android Extensions plugin gave them.
package kotlinx.android.synthetic.main.operation_banner_view_content_layout.view

import android.view.View
import android.widget.ImageView
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.widget.ViewPagerIndicator
import com.dorvarex.datinglive.framework.widget.banner.LoopViewPager

/**
 * The receiver is a View, and findViewById searches only that view and its descendants. Call these
 * on the view inflated from this layout, not on an unrelated one.
 */
val View.bannerDefaultCover: ImageView get() = findViewById(R.id.bannerDefaultCover)
/**
 * The element at this id must be a LoopViewPager or a subclass for the cast to succeed.
 */
val View.bannerViewPager: LoopViewPager get() = findViewById(R.id.bannerViewPager)
val View.bannerViewPagerIndicator: ViewPagerIndicator get() = findViewById(R.id.bannerViewPagerIndicator)
