/*
 * Shows purchasable products in a RecyclerView with one selected row, tracked by index in
 * selectedPosition and by holder in selectedHolder. Each bind lets the subclass style the row
 * through bindItemStyle. It then fills name, price and pay-back tip and wires a click that moves
 * the selection. bindCallback reports the selected row on its first bind and again on every click
 * that changes the selection.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.PriceFormatter

/**
 * 商品选择
 */
abstract class BaseProductAdapter(private val context: Context, private val products: ArrayList<ProductPayBackRose>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The holder last bound to or clicked at selectedPosition. Its itemView is unselected when
     * another row is clicked, and while it is null the next bind of the selected row fires
     * bindCallback.
     */
    private var selectedHolder: ProductViewHolder? = null
    /**
     * Starts at 0, so the first product is selected by default; replaceProducts does not reset it.
     */
    var selectedPosition = 0
    /**
     * 回调含义，view, 选中的position，data 数据
     */
    var bindCallback: ((ProductViewHolder, Int, ProductPayBackRose) -> Unit)? = null

    /**
     * Returns null when the index is past the end; on an empty list 0 < 0 fails and null comes
     * back.
     */
    fun getSelectedProduct(): ProductPayBackRose? {
        return if (selectedPosition < products.size) products[selectedPosition] else null
    }

    /**
     * Swaps the contents of the adapter's own list in place and rebinds every row. selectedHolder
     * is kept, so the first-bind callback does not fire again after a swap.
     */
    fun replaceProducts(products: ArrayList<ProductPayBackRose>) {
        this.products.clear()
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindProductHolder(holder as ProductViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createProductViewHolder(parent, viewType)
    }

    open fun createProductViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_immediate_pay_product, parent, false)
        return ProductViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return products.size
    }

    open fun bindProductHolder(holder: ProductViewHolder, position: Int) {
        // Styling runs first, so the content and selected state set below are applied on top of
        // it.
        bindItemStyle(holder, position)
        val baseProductInfo = products[position].productInfo

        holder.nameView?.text = String.format(context.getString(R.string.product_count_rose), baseProductInfo.destAmount)
        holder.priceView?.text = PriceFormatter.formatProductPrice(baseProductInfo)
        holder.itemView.isSelected = position == selectedPosition
        // The callback fires once for the initially selected row. Later binds of the selected
        // row only update selectedHolder.
        if (position == selectedPosition) {
            val firstBind = selectedHolder == null
            selectedHolder = holder
            if (firstBind) {
                bindCallback?.let { it(holder, position, products[position]) }
            }
        }

        holder.itemView.setOnClickListener {
            // Uses the position captured at bind time; clicking the already selected row does
            // nothing.
            if (position != selectedPosition) {
                selectedHolder?.itemView?.isSelected = false
                holder.itemView.isSelected = true
                selectedPosition = position
                selectedHolder = holder
                bindCallback?.let { it(holder, position, products[position]) }
            }
        }
        val payBackRose = products[position].payBackRose
        // A null or empty tip hides the pay-back view, and its text is cleared so a reused holder
        // keeps no earlier tip.
        if (payBackRose != null && !TextUtils.isEmpty(payBackRose.tip)) {
            holder.roseBackView?.text = payBackRose.tip
            holder.roseBackView?.visibility = View.VISIBLE
        } else {
            holder.roseBackView?.text = ""
            holder.roseBackView?.visibility = View.GONE
        }
    }

    abstract fun bindItemStyle(holder: ProductViewHolder, position: Int)
}
