/*
 * Bottom sheet listing text options above a cancel button. Construction inflates the layout,
 * builds an OptionAdapter over the items list and binds it to the RecyclerView, then attaches the
 * row and cancel listeners. setItems refills that same items list. Row taps report the position to
 * the listener and leave the sheet open, while cancel reports and then dismisses.
 */
package com.duowan.momentmodule.widget.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.duowan.momentmodule.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class OptionBottomShowDialog(context: Context) : BottomSheetDialog(context) {
    private val items = arrayListOf<OptionBottomItem>()
    private var listener: OnItemClickListener? = null
    /**
     * Assigned in setupRecyclerView, which initView runs before setupListeners reads it.
     */
    private lateinit var adapter: OptionAdapter

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.moment_option_bottom_dialog, null).apply {
            setContentView(this)
            (parent as ViewGroup).setBackgroundResource(android.R.color.transparent)
        }
        setupRecyclerView()
        setupListeners()
    }

    private fun setupRecyclerView() {
        adapter = OptionAdapter(items)
        // The !! throws if the inflated layout has no optionListRv.
        findViewById<RecyclerView>(R.id.optionListRv)!!.apply {
            layoutManager = LinearLayoutManager(this@OptionBottomShowDialog.context, RecyclerView.VERTICAL, false)
        }
        findViewById<RecyclerView>(R.id.optionListRv)!!.apply {
            adapter = this@OptionBottomShowDialog.adapter
        }
    }

    private fun setupListeners() {
        // The adapter position i is passed on as pos, which indexes the list given to setItems.
        adapter.setOnItemClickListener { adapter, view, i ->
            listener?.clickItem(this, i)
        }

        // The listener hears about cancel before the sheet is dismissed.
        findViewById<TextView>(R.id.cancelTv)!!.setOnClickListener {
            listener?.clickCancelButton(this)
            dismiss()
        }
    }

    fun setItems(list: List<OptionBottomItem>) {
        items.clear()
        items.addAll(list)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    private class OptionAdapter(list: List<OptionBottomItem>) : BaseQuickAdapter<OptionBottomItem, BaseViewHolder>(R.layout.moment_option_bottom_dialog_item, list) {
        override fun convert(holder: BaseViewHolder, item: OptionBottomItem?) {
            bindItem(holder, item)
        }

        private fun bindItem(helper: BaseViewHolder, item: OptionBottomItem?) {
            // A null item shows empty text, and a null contentColor falls back to the default item
            // color resource.
            helper.setText(R.id.optionContentTv, item?.content ?: "")
                .setTextColor(R.id.optionContentTv, item?.contentColor ?: mContext.resources.getColor(R.color.moment_option_bottom_dialog_item_default))
        }
    }

    interface OnItemClickListener {
        fun clickItem(dialog: OptionBottomShowDialog, pos: Int)
        fun clickCancelButton(dialog: OptionBottomShowDialog)
    }
}
