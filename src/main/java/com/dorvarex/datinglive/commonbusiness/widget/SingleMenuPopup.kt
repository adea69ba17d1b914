/*
 * Builds a dropdown PopupWindow that lists strings under a host view. create fills the fields and
 * calls the private setupPopup, which inflates the list, wires item clicks and styles the window.
 * show then anchors it to hostView. popup is lateinit and only setupPopup assigns it, so show
 * relies on create having built the window.
 */
package com.dorvarex.datinglive.commonbusiness.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat

import com.dorvarex.datinglive.commonbusiness.R

/**
 *  单列表的动态菜单
 *  @ context 上下文
 *  @ dataList 展示的列表数据
 */
class SingleMenuPopup {

    companion object {
        fun create(context: Context, dataList: Array<String>, hostView: View, onItemClick: ((String) -> Unit)): SingleMenuPopup {
            // context and data must be assigned before setupPopup, because it reads both to build
            // the adapter.
            val me = SingleMenuPopup()
            me.context = context
            me.hostView = hostView
            me.data = dataList
            me.setupPopup(onItemClick)
            return me
        }
    }

    var context: Context? = null

    lateinit var data: Array<String>

    lateinit var popup: PopupWindow

    lateinit var hostView: View

    private fun setupPopup(event: (String) -> Unit): SingleMenuPopup {
        // With a null context, nothing is built and popup stays unassigned.
        context?.let {

            val popUpView = LayoutInflater.from(it).inflate(R.layout.commonresource_layout_popup, null)
            popUpView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val listview = popUpView.findViewById<ListView>(R.id.qs_single_menu)
            val arrayAdapter = ArrayAdapter(it, R.layout.commonresource_popup_item, data)
            listview.adapter = arrayAdapter
            // The window is focusable, and with outside touches allowed below, tapping outside it
            // dismisses it.
            popup = PopupWindow(popUpView, WRAP_CONTENT, WRAP_CONTENT, true)
            // Each click passes the tapped string and then closes the menu. For data ["Report",
            // "Block"], tapping the second row invokes event("Block").
            listview.setOnItemClickListener { _, _, position, _ ->
                event.invoke(data[position])
                popup.dismiss()
            }
            val background = ContextCompat.getDrawable(it, R.drawable.commonresource_bg_rect12_e6000000)
            popup.setBackgroundDrawable(background)
            popup.isFocusable = true
            popup.isOutsideTouchable = true
            popup.animationStyle = R.style.popwin_anim_style

        }
        return this
    }

    /**
     * By default the popup drops 10 px below hostView, aligned start and top. The call does
     * nothing while the popup is already showing.
     */
    fun show(xOffset: Int = 0, yOffset: Int = 10, gravity: Int = Gravity.START or Gravity.TOP) {
        if (popup != null) {
            if (!popup.isShowing) {
                popup.showAsDropDown(hostView, xOffset, yOffset, gravity)
            }
        }
    }
}
