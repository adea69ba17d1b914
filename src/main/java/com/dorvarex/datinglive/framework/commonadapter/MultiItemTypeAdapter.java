/*
 * A RecyclerView adapter that picks each row's layout and binding by asking delegates, stored
 * under view-type keys, which one takes the item. getItemViewType returns the key, and
 * onCreateViewHolder inflates that delegate's layout and attaches listeners. onBindViewHolder
 * records the position so that convert can pass item, holder and position to the same delegate.
 * The row list is held by reference, and each data method replaces or edits it and then sends a
 * matching change notification.
 */
package com.dorvarex.datinglive.framework.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by {@link ItemViewDelegate}s: each row goes to the
 * first delegate that takes it, and the delegate's key is the row's view type.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * SparseArray keeps its keys in ascending order, so iterating by index visits delegates by
     * view type rather than in the order they were added.
     */
    private final SparseArray<ItemViewDelegate<? super T>> mDelegates = new SparseArray<>();
    protected OnItemClickListener mOnItemClickListener;
    /**
     * Position of the bind in progress; convert reads it because its own parameters carry only the
     * holder and the item.
     */
    private int mBindPosition = RecyclerView.NO_POSITION;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<? super T> delegate) {
        // The key is the number of delegates already stored: the first one added gets 0, the
        // second gets 1.
        mDelegates.put(mDelegates.size(), delegate);
        return this;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<? super T> delegate) {
        // A view type that is already taken throws here, so this method never replaces a delegate.
        if (mDelegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for viewType " + viewType);
        }
        mDelegates.put(viewType, delegate);
        return this;
    }

    protected boolean useItemViewDelegateManager() {
        return mDelegates.size() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (!useItemViewDelegateManager()) {
            return super.getItemViewType(position);
        }
        T item = mDatas.get(position);
        // Example: if the delegates keyed 2 and 5 both take an item, key 2 is asked first and
        // returned.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate takes the item at position " + position);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = mDelegates.get(viewType).getItemViewLayoutId();
        CommonViewHolder holder = CommonViewHolder.createViewHolder(mContext, parent, layoutId);
        // Listeners are attached once per holder, not on every bind, and they look up the position
        // only when a click happens.
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        mBindPosition = position;
        convert(holder, mDatas.get(position));
    }

    public void convert(CommonViewHolder holder, T t) {
        int position = mBindPosition;
        mDelegates.get(holder.getItemViewType()).convert(holder, t, position);
    }

    protected boolean isEnabled(int viewType) {
        return true;
    }

    protected void setListener(final CommonViewHolder holder) {
        if (!isEnabled(holder.getItemViewType())) {
            return;
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at click time, so it follows inserts and removals
                    // made since binding; it is NO_POSITION (-1) while the row is being removed.
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener set, the long press returns false and is left unconsumed.
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public List<T> getData() {
        return mDatas;
    }

    /** The row at this position, or null outside the list. */
    public T getItem(int position) {
        return mDatas == null || position < 0 || position >= mDatas.size() ? null : mDatas.get(position);
    }

    /** Appends rows to the list shown. */
    public void addData(List<T> datas) {
        int start = getItemCount();
        // Changes the held list in place. Only the added range is notified, so existing rows stay
        // bound; for example, 3 rows plus 2 gives an insert at 3 of length 2.
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    /**
     * Shows the given rows. They go into the adapter's own list, which subclasses may read as the
     * list they were built with; an adapter built without a list of its own keeps the given one.
     */
    public void setData(List<T> datas) {
        // The identity check matters: if the held list were the one passed in, clearing it would
        // empty it before the copy.
        if (mDatas instanceof ArrayList && mDatas != datas) {
            mDatas.clear();
            if (datas != null) {
                mDatas.addAll(datas);
            }
        } else {
            mDatas = datas;
        }
        notifyDataSetChanged();
    }

    /** Appends the given rows after those shown (into a new list, so the one given to setData is not changed). */
    public void addDataList(List<T> datas) {
        // Copying leaves the previously held list untouched; the new ArrayList becomes the held
        // list, so later setData calls copy into it.
        List<T> all = mDatas == null ? new ArrayList<T>() : new ArrayList<>(mDatas);
        all.addAll(datas);
        mDatas = all;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
