/*
 * Supplies list rows for an ArrayAdapter by inflating the given layout only when no recycled view
 * is passed in, then handing the row and its position to the subclass's bindView, so subclasses
 * only fill in data.
 */
package com.dorvarex.datinglive.commonbusiness.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

/**
 * Description: 基本的Adapter
 */
abstract class BaseItemAdapter<T>(context: Context, private val layoutResId: Int, list: List<T>) : ArrayAdapter<T>(context, layoutResId, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent,false)
        }

        // Falls back to an empty zero-sized View, so bindView always receives a non-null view and
        // the list stays consistent.
        if (convertView == null) {
            convertView = View(context)
            convertView.layoutParams = ViewGroup.LayoutParams(0,0)
        }
        bindView(convertView, position)
        return convertView
    }

    abstract fun bindView(itemView: View, position: Int)
}
