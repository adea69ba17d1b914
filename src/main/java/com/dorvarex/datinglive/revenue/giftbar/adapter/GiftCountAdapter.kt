/*
 * Backs a list-style widget with a list of integers, showing each one as its decimal text in a
 * gift-count row.
 */
package com.dorvarex.datinglive.revenue.giftbar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.dorvarex.datinglive.revenue.R

class GiftCountAdapter(context: Context, private var counts: List<Int>) : BaseAdapter() {
    private var inflater: LayoutInflater? = LayoutInflater.from(context)

    /**
     * Inflates a fresh row on every call and ignores convertView, so no row is reused.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view = inflater?.inflate(R.layout.layout_gift_count_item, parent, false)

        view?.findViewById<TextView>(R.id.tv_gift_count)?.let {
            it.text = getItem(position).toString()
        }

        return view
    }

    override fun getItem(position: Int): Any {
        return counts[position]
    }

    override fun getCount(): Int {
        return counts.size
    }

    /**
     * Every item reports id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0L
    }
}
