/*
 * Holds an item view and its data binding; binding must be assigned before it is read.
 */
package tv.athena.widget.recyclerview.adapter

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var binding: ViewDataBinding
}
