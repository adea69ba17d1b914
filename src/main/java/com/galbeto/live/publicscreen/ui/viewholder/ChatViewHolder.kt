package com.galbeto.live.publicscreen.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The public screen's item holder. */
open class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
