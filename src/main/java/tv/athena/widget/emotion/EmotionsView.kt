/*
 * Builds an emotion picker: a vertical LinearLayout that holds a ViewPager whose pages are emoji
 * and/or yy emotion views, chosen by the bit flags in the emotion_set attribute. Attributes must
 * be read before the pager is built, because emotionSet decides which pages exist. When both pages
 * exist, a row of icons is inflated below the pager. Clicking an icon switches pages, and the page
 * listener highlights the icon that matches the shown page. setEditText and the indicator colors
 * are passed on to every page through EmotionViewCallback, so each page view must implement that
 * interface.
 */
package tv.athena.widget.emotion

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import tv.athena.widget.R
import tv.athena.widget.emotion.InputCallback.EmotionViewCallback
import tv.athena.widget.emotion.emoji.EmojiEmotionsView
import tv.athena.widget.emotion.yyemotion.YyEmotionsView

class EmotionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var editText: EditText? = null
    private lateinit var emotionsPager: ViewPager
    private lateinit var pagerAdapter: EmotionViewPagerAdapter
    private lateinit var iconLayout: LinearLayout
    /**
     * True only between an icon click and the onPageSelected call that it causes. It stops that
     * selection from repositioning the target page.
     */
    private var fromIcon: Boolean = false

    //control which emojiEmotions and yyEmotions are used
    private var emotionSet: Int = 0
    /**
     * Both icon drawables are read only when both emotion sets are enabled, because only then is
     * an icon row built.
     */
    private var iconBackground: Drawable? = null
    private var iconLayoutBackground: Drawable? = null
    private val emotionViews: MutableList<View> = ArrayList() // the list of emotion
    private val iconViews: MutableList<View> = ArrayList() // the list of icon
    /**
     * -1 means no page has been selected yet, so the first selection never repositions the page.
     */
    private var currentPage: Int = -1 //current page
    /**
     * emojiFlag and yyFlag are bit flags. emotionSet 3 enables both, 1 enables emoji only and 2
     * enables yy only.
     */
    private val emojiFlag: Int = 1 // emoji emotions
    private val yyFlag: Int = 2 // yy emotions
    private var indicatorFillColor: Int = Color.WHITE
    private var indicatorPageColor: Int = Color.WHITE

    init {
        readAttributes(attrs)
        initPager()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EmotionsView)
        emotionSet =
            ta.getInt(R.styleable.EmotionsView_emotion_set, emojiFlag or yyFlag)//emoji emotions and yyEmotions by default
        indicatorFillColor = ta.getColor(
            R.styleable.EmotionsView_indicatorFillColor,
            resources.getColor(R.color.emotion_defaultFillColor)
        )
        indicatorPageColor = ta.getColor(
            R.styleable.EmotionsView_indicatorPageColor,
            resources.getColor(R.color.emotion_defaultPageColor)
        )
        // Kotlin's infix `or` binds tighter than `==`, so this compares emotionSet with 3.
        if (emotionSet == emojiFlag or yyFlag) {
            iconBackground = ta.getDrawable(R.styleable.EmotionsView_iconBackground)
            iconLayoutBackground = ta.getDrawable(R.styleable.EmotionsView_iconLayoutBackground)
        }
        // The TypedArray is recycled once all values have been read.
        ta.recycle()
    }

    /**
     * set the editText, cooperating with editText
     * @param emojiEditText editText
     */
    fun setEditText(emojiEditText: EditText) {
        editText = emojiEditText
        // Only the page views that exist at this call receive the EditText. A view that does not
        // implement EmotionViewCallback fails the cast.
        for (emotionView in emotionViews) {
            (emotionView as EmotionViewCallback).setEditText(emojiEditText)
        }
    }

    /**
     * Set the color style for indicator
     * */
    private fun applyIndicatorColors() {
        for (emotionView in emotionViews) {
            (emotionView as EmotionViewCallback).setIndicatorColor(
                indicatorFillColor,
                indicatorPageColor
            )
        }
    }

    /**
     * to init pagerView
     */
    private fun initPager() {
        LayoutInflater.from(context).inflate(R.layout.layout_emotions, this, true)
        orientation = LinearLayout.VERTICAL

        emotionsPager = findViewById(R.id.emotions_pager)
        // This reads as (emotionSet and emojiFlag) > 0. For example, emotionSet 2 gives 2 and 1 =
        // 0, so no emoji page is added, while 2 and 2 = 2 adds the yy page at index 0.
        if (emotionSet and emojiFlag > 0) { // the case of emoji emotions
            emotionViews.add(EmojiEmotionsView(context))
        }
        if (emotionSet and yyFlag > 0) { // the case of yy emotions
            emotionViews.add(YyEmotionsView(context))
        }
        pagerAdapter = EmotionViewPagerAdapter(emotionViews)
        emotionsPager.adapter = pagerAdapter
        emotionsPager.currentItem = 0
        emotionsPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                for (view in iconViews) {
                    view.isSelected = false
                }
                // when swiping between EmotionViews, going back shows the last item and going forward shows the first one
                if (currentPage >= 0 && !fromIcon) {
                    // Example: moving from page 1 to page 0 makes page 0 show its last item, and
                    // moving from page 0 to page 1 resets page 1 to item 0.
                    if (currentPage > position) {
                        (emotionViews[position] as EmotionViewCallback).toLastItem()
                    } else if (currentPage < position) {
                        (emotionViews[position] as EmotionViewCallback).setCurrentItem(0)
                    }
                }
                currentPage = position
                // The flag is cleared here, so only the selection that directly follows an icon
                // click skips the repositioning.
                fromIcon = false
                iconViews[position].isSelected = true // the icon of the current EmotionView is highLighted
                emotionViews[position].requestFocus()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Colors can be applied only after the page views exist, which is why this runs after the
        // pages are added.
        applyIndicatorColors()
        setupIconLayout()
    }

    /*
     * Choose between EmotionViews(Emoji emotions or YyEmotions)
     */
    private fun setupIconLayout() {
        // The icon row exists only with two pages. Emoji is then page 0 and yy is page 1, which
        // matches the order of the icons added below.
        if (emotionViews.size > 1) {
            iconLayout = findViewById<ViewStub>(R.id.emotion_groups).inflate() as LinearLayout
            if (iconLayoutBackground != null) {
                iconLayout.background = iconLayoutBackground
            }

            iconViews.add(findViewById<View>(R.id.emoji_icon))
            iconViews.add(findViewById(R.id.yyemotion_icon))
            // Highlights the emoji icon to match the pager's starting item 0.
            iconViews[0].isSelected = true
            val clickListener =
                OnClickListener { v ->
                    when (v.id) {
                        R.id.emoji_icon -> {
                            // fromIcon is set before the page changes, so the page-change listener
                            // sees it during the switch.
                            fromIcon = true
                            emotionsPager.currentItem = 0
                        }
                        R.id.yyemotion_icon -> {
                            fromIcon = true
                            emotionsPager.currentItem = 1
                        }
                    }
                }

            for (view in iconViews) {
                view.setOnClickListener(clickListener)
                if (iconBackground != null) {
                    // The same Drawable instance is assigned to every icon.
                    view.background = iconBackground!!
                }
            }
        }
    }
}
