/*
 * Builds one GridView per page from pages() during construction and shows them in a ViewPager
 * above a row of dot views. The dots are rebuilt on every page change and every color change.
 * Subclasses supply the pages, each face's view and the text a face types. Faces are typed into
 * the EditText given through setEditText; clicks before that do nothing. pages() is called from
 * this init block, before the subclass's own properties are initialised, so it must not depend on
 * them.
 */
package tv.athena.widget.emotion

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import tv.athena.widget.emotion.emoji.EmojiData
import tv.athena.widget.emotion.yyemotion.SmileFace
import tv.athena.widget.richtext.EmotionFilter

/**
 * One emotion set of EmotionsView: grids of faces paged with a dot indicator. The last cell of a
 * page deletes, a blank cell does nothing, any other face is typed into the edit text.
 */
abstract class BaseEmotionsView(context: Context) : LinearLayout(context), InputCallback.EmotionViewCallback {
    private val pager = ViewPager(context)
    private val dots = LinearLayout(context)
    private var editText: EditText? = null
    private var fillColor = Color.DKGRAY
    private var pageColor = Color.LTGRAY

    protected abstract fun pages(): List<List<SmileFace>>
    protected abstract fun faceView(face: SmileFace): View
    protected abstract fun faceText(face: SmileFace): CharSequence

    init {
        orientation = VERTICAL
        // Each page becomes a grid of COLUMNS columns, and a click maps its position back to that
        // page's list.
        val grids = pages().map { page -> GridView(context).apply {
            numColumns = COLUMNS
            adapter = FaceAdapter(page)
            setOnItemClickListener { _, _, position, _ -> onFace(page[position]) }
        } }
        pager.adapter = SmileFacePagerAdapter(grids)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showDots()
        })
        // A height of 0 with weight 1 gives the pager all the height the dot row leaves.
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        dots.gravity = Gravity.CENTER
        addView(dots, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Draws the first dots here, because the page-change listener does not fire for the
        // initial page.
        showDots()
    }

    private fun onFace(face: SmileFace) {
        val edit = editText ?: return
        when (face.desc) {
            EmojiData.blankTag -> Unit
            // Only a key-down event is sent, and the EditText handles it as one backspace.
            EmojiData.delTag -> edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            else -> {
                // Normalises the selection, which may run backwards and has -1 at both ends when
                // there is none. For example, start 5 and end 2 replaces 2..5, and both -1 inserts
                // at 0.
                val start = maxOf(minOf(edit.selectionStart, edit.selectionEnd), 0)
                val end = maxOf(edit.selectionStart, edit.selectionEnd, 0)
                edit.text.replace(start, end, faceText(face))
                // Passes the whole text, together with the text size in pixels.
                EmotionFilter().parseSpannable(context, edit.text, edit.textSize.toInt())
            }
        }
    }

    private fun showDots() {
        dots.removeAllViews()
        // Converts 6dp to pixels. At density 2 this gives 12, so each dot is 12 px wide with 6 px
        // side margins and 12 px top and bottom margins.
        val size = (6 * resources.displayMetrics.density).toInt()
        // With no adapter the count is 0, and the row stays empty.
        for (i in 0 until (pager.adapter?.count ?: 0)) {
            dots.addView(View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(if (i == pager.currentItem) fillColor else pageColor)
                }
            }, LayoutParams(size, size).apply { setMargins(size / 2, size, size / 2, size) })
        }
    }

    override fun setCurrentItem(item: Int) {
        pager.currentItem = item
    }

    override fun toLastItem() {
        // Four pages give item 3. With no adapter, the fallback count of 1 gives item 0.
        pager.currentItem = (pager.adapter?.count ?: 1) - 1
    }

    override fun setEditText(editText: EditText) {
        this.editText = editText
    }

    override fun setIndicatorColor(fillColor: Int, pageColor: Int) {
        this.fillColor = fillColor
        this.pageColor = pageColor
        showDots()
    }

    private inner class FaceAdapter(private val faces: List<SmileFace>) : BaseAdapter() {
        override fun getCount() = faces.size
        override fun getItem(position: Int) = faces[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val face = faces[position]
            // The delete cell is always a centered glyph, whatever faceView would return.
            val cell = if (face.desc == EmojiData.delTag) TextView(context).apply { text = "⌫"; gravity = Gravity.CENTER } else faceView(face)
            // A new view is built on every call, since convertView is not reused. Rows are 40dp
            // tall, which is 120 px at density 3.
            cell.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (40 * resources.displayMetrics.density).toInt())
            return cell
        }
    }

    companion object {
        const val COLUMNS = 7
        const val ROWS = 3
    }
}
