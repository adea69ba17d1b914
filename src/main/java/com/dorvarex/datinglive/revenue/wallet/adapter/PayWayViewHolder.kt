/*
 * Holds a pay-way row's icon and name views, found once at construction. Each is null when the
 * layout lacks its id, and only this class can reassign them.
 */
package com.dorvarex.datinglive.revenue.wallet.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.revenue.R

class PayWayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var iconView: ImageView? = itemView.findViewById(R.id.item_pay_way_iv_icon)
        private set
    var nameView: TextView? = itemView.findViewById(R.id.item_pay_way_tv_name)
        private set
}
