/*
 * Product adapter that leaves each item exactly as the base adapter draws it.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import com.dorvarex.datinglive.reven.ProductPayBackRose

/**
 *@Summary ProductAdapter
 */
class NoopProductAdapter(private val context: Context, data: ArrayList<ProductPayBackRose>) : BaseProductAdapter(context, data) {

    /**
     * Applies no per-item color or background.
     */
    override fun bindItemStyle(holder: ProductViewHolder, position: Int) {

    }

}
