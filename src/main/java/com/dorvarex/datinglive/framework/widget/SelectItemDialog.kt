package com.dorvarex.datinglive.framework.widget

import android.app.AlertDialog
import android.content.Context
import com.dorvarex.datinglive.framework.bean.SelectItem

/** A list of SelectItems; a tap hands the item to the listener and closes the dialog. */
class SelectItemDialog(context: Context, private val items: List<SelectItem>) {
    private var onItemSelected: ((SelectItem) -> Unit)? = null
    /**
     * Items show by label in list order, so which is the index into items. The dialog closes
     * before the listener runs, and a null listener only closes it.
     */
    val dialog: AlertDialog = AlertDialog.Builder(context)
        .setItems(items.map { it.label }.toTypedArray()) { d, which ->
            d.dismiss()
            onItemSelected?.invoke(items[which])
        }.create()

    fun show() = dialog.show()

    fun setOnItemSelected(block: (SelectItem) -> Unit) {
        onItemSelected = block
    }
}
