/*
 * Holds the name, price and rose-back TextViews of a product item, looked up once when the holder
 * is created; each is null if the layout lacks that id.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.revenue.R

/**
 * 自定义ViewHolder
 */
class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameView: TextView? = view.findViewById<TextView>(R.id.item_product_name)
    val priceView: TextView? = view.findViewById<TextView>(R.id.item_product_price)
    val roseBackView: TextView? = view.findViewById<TextView>(R.id.item_product_tv_rose_back)
}
