/*
 * Product list adapter that keeps BaseProductAdapter's data handling and only restyles each item:
 * the name text gets the IM black color and the row background becomes the IM product selector
 * drawable.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.revenue.R

/**
 *@Summary ProductAdapter
 */
class ImProductAdapter(private val context: Context, data: ArrayList<ProductPayBackRose>) : BaseProductAdapter(context, data) {

    override fun bindItemStyle(holder: ProductViewHolder, position: Int) {
        val nameTextColor = ResourcesCompat.getColor(context.resources, R.color.gift_dialog_im_black, null)
        holder.nameView?.setTextColor(nameTextColor)
        holder.itemView.background = context.getDrawable(R.drawable.selector_product_bg_im)
    }

}
