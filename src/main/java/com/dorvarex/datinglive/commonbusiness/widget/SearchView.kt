/*
 * Provides a search box made of an EditText and a clear button from search_layout. Every text
 * change and IME search action goes to SearchListener, and the clear button is shown only while
 * the text is non-empty. The clear button empties the field and then notifies ClearButtonListener.
 * Listeners can be set through the properties or the setters, and events that fire before a
 * listener is set are dropped.
 */
package com.dorvarex.datinglive.commonbusiness.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import com.dorvarex.datinglive.commonbusiness.R
import kotlinx.android.synthetic.main.search_layout.*

/**
 * Description 搜索组件
 */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var mSearchListener: SearchListener? = null

    var mClearButtonListener: ClearButtonListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.search_layout, this)
        search_editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {

            }

            // Typing "a" sends "a" to the listener and shows the clear button. Deleting it sends
            // "" and hides the button again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
                mSearchListener?.onTextChanged(s)
                if (!TextUtils.isEmpty(s)) {
                    clearImgButton.visibility = View.VISIBLE
                } else {
                    clearImgButton.visibility = View.GONE
                }
            }
        })

        // Returns true for every action, so the editor always consumes it, but only
        // IME_ACTION_SEARCH forwards the current text.
        search_editText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mSearchListener?.onActionSearchClick(v.text)
            }
            true
        }

        clearImgButton?.apply {
            setOnClickListener {
                // Emptying the field triggers onTextChanged, which hides this button and reports
                // the empty text to the listener. mClearButtonListener is then notified.
                search_editText.setText("")
                mClearButtonListener?.onClearButtonClick()
            }
        }

    }


    fun setSearchListener(searchListener: SearchListener) {
        this.mSearchListener = searchListener
    }

    fun setClearButtonListener(clearButtonListener: ClearButtonListener) {
        this.mClearButtonListener = clearButtonListener
    }

    // setText fires onTextChanged, so the listener and the clear button update. Moving the
    // selection to text.length puts the cursor at the end, so "abc" leaves it at 3.
    fun setText(text: CharSequence) {
        search_editText.setText(text)
        search_editText.setSelection(text.length)
    }

    // All three flags are set together, so false leaves the field taking neither clicks nor focus,
    // by touch or otherwise.
    fun setEditFocusable(focusable: Boolean) {
        search_editText.let {
            it.isClickable = focusable
            it.isFocusable = focusable
            it.isFocusableInTouchMode = focusable
        }
    }

    fun setEditClick(onClickListener: OnClickListener) {
        search_editText.setOnClickListener(onClickListener)
    }

    // This also fires onTextChanged with empty text, but unlike the clear button it never notifies
    // ClearButtonListener.
    fun clearText(){
        search_editText.setText("")
    }

    interface SearchListener {

        fun onActionSearchClick(text: CharSequence)

        fun onTextChanged(text: CharSequence)
    }

    interface ClearButtonListener {
        fun onClearButtonClick()
    }


}
