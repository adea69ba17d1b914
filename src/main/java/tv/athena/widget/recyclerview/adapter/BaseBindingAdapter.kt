package tv.athena.widget.recyclerview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBindingAdapter<Model> : RecyclerView.Adapter<BindingViewHolder>() {

    var items: ObservableArrayList<Model> = ObservableArrayList()
        set(value) {
            if (field !== value && attached) {
                field.removeOnListChangedCallback(listChangedCallback)
                value.addOnListChangedCallback(listChangedCallback)
                field = value
                if (notifyEnabled) notifyDataSetChanged()
            } else {
                field = value
            }
        }

    /**
     *控制是否通知数据结构发生变化可以用来复用RecycleView
     * false 不通知
     * true 通知
     */
    var notifyEnabled = true

    private val listChangedCallback = ListChangedCallback()

    private var attached = false

    private var onItemClickListener: ((Model, Int) -> Unit)? = null

    private var onItemLongClickListener: ((Model, Int) -> Boolean)? = null

    private var clickListenersByViewId: MutableMap<Int, ((View, Model, Int) -> Unit)?>? = null

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindBindingViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return createBindingViewHolder(parent, viewType)
    }

    /**
     * viewType 即item的布局资源id
     */
    override fun getItemViewType(position: Int): Int {
        // The value returned here is passed to onCreateViewHolder and inflated as a layout
        // resource id, so getViewType must return a valid layout id.
        return getViewType(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The callback is registered only while the adapter is attached. Changes to items made
        // while it is detached are not notified.
        items.addOnListChangedCallback(listChangedCallback)
        attached = true
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Removing the callback here stops the list from holding on to a detached adapter.
        items.removeOnListChangedCallback(listChangedCallback)
        attached = false
    }

    abstract fun getViewType(model: Model, position: Int): Int

    /**
     * Return the view holder with a basic binding iniated.
     * Default behavior can be overriden in case a custom view holder should be used
     */
    open fun createBindingViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        //viewType 用作布局资源id
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context), viewType,
                parent, false)
        val view = binding.root
        val bindingViewHolder = BindingViewHolder(view)
        bindingViewHolder.binding = binding
        return bindingViewHolder
    }


    /**
     * Bind the internal view holder binding, sets the click listener and call the onBindItem method
     */
    open fun bindBindingViewHolder(holder: BindingViewHolder, position: Int) {

        /**
         * 覆盖掉每一个Item的UI
         */
        onBindItem(holder.itemView, holder.binding, items[position])
        // Both overloads of onBindItem run on every bind, the deprecated one first, so a subclass
        // may override either one.
        onBindItem(holder.itemView, holder.binding, items[position], position)


        ///////////////////// 是否具有点击事件每一个Item 是否具有 ///////////////////////////////////////////////////

        bindClickListener(holder, position)

        bindLongClickListener(holder, position)

        bindViewClickListeners(holder, position)
    }

    /**
     * 设置其他View的点击事件
     */
    private fun bindViewClickListeners(holder: BindingViewHolder, position: Int) {
        clickListenersByViewId?.entries?.forEach {
            holder.itemView.findViewById<View>(it.key)?.apply {
                // A listener is attached only when the item layout contains that view id. Ids that
                // are missing are skipped.
                setOnClickListener(ViewClickListener(it, holder, position))
            }
        }
    }

    private inner class ViewClickListener(var entry: MutableMap.MutableEntry<Int, ((View, Model, Int) -> Unit)?>
                                          , val holder: BindingViewHolder
                                          , val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The holder's current position is read at click time.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            entry.value?.invoke(view!!, items[pos], pos)
        }
    }


    private fun bindLongClickListener(holder: BindingViewHolder, position: Int) {
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    val pos = holder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return false
                    return onItemLongClickListener?.invoke(items[pos], pos) ?: false
                }
            })
        }
    }



    private fun bindClickListener(holder: BindingViewHolder, position: Int) {
        // With no listener set, nothing is attached, so a listener that a recycled view got on an
        // earlier bind stays on it.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The holder's current position is read at click time, so inserts or
                    // removes that did not rebind this view are accounted for.
                    val pos = holder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return
                    onItemClickListener?.invoke(items[pos], pos)
                }
            })
        }
    }


    /**
     * Called at [BaseBindingAdapter.bindBindingViewHolder] when the model should be injected into the ui.
     * Can be used to set the model variables in the layout with [ViewDataBinding.setVariable]
     *
     * @param itemView The view holder item view instance, this is often already injected into the binding [ViewDataBinding.getRoot]
     * @param bing     The binding of this item
     * @param item     The current view holder item
     */
    @Deprecated("use  four prams function BaseDataBindingAdapter.onBindItem(itemView: View, bing: ViewDataBinding, item: Model,position: Int)")
    open fun onBindItem(itemView: View, bing: ViewDataBinding, item: Model) {}

    open fun onBindItem(itemView: View, bing: ViewDataBinding, item: Model,position: Int) {}

    /** Internal class which listens list changes and call the notify***() methods */
    private inner class ListChangedCallback : ObservableList.OnListChangedCallback<ObservableArrayList<Model>>() {

        override fun onChanged(sender: ObservableArrayList<Model>) {
            // The callback replaces items with the list that reported the change. Assigning a new
            // list to items while attached moves the callback over to it.
            items = sender
            // When notifyEnabled is false, changes to the list are not passed on to RecyclerView,
            // and the view stays stale until the caller notifies it.
            if (notifyEnabled) BaseBindingAdapter@ notifyDataSetChanged()
        }

        override fun onItemRangeChanged(sender: ObservableArrayList<Model>, positionStart: Int, itemCount: Int) {
            items = sender
            if (notifyEnabled) BaseBindingAdapter@ notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(sender: ObservableArrayList<Model>, positionStart: Int, itemCount: Int) {
            items = sender
            if (notifyEnabled) BaseBindingAdapter@ notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeMoved(sender: ObservableArrayList<Model>, fromPosition: Int, toPosition: Int, itemCount: Int) {
            items = sender
            // Only the first moved item is reported, as a single move from fromPosition to
            // toPosition, even when itemCount is larger than 1.
            if (notifyEnabled) BaseBindingAdapter@ notifyItemMoved(fromPosition, toPosition)
        }

        override fun onItemRangeRemoved(sender: ObservableArrayList<Model>, positionStart: Int, itemCount: Int) {
            items = sender
            if (notifyEnabled) BaseBindingAdapter@ notifyItemRangeRemoved(positionStart, itemCount)
        }
    }

}
