/*
 * Shows local pictures and videos in a RecyclerView, inflating a photo or a video row per resource
 * type, and keeps an ordered list of selected resources whose order gives the badge numbers 1, 2,
 * 3 and so on. Each row's mask and enabled state come from two sources: the filters, and the
 * current selection. Once anything is selected, the type of the first selected item decides which
 * other rows stay usable, and the picture case also caps the count at maxSelectable. A click only
 * reports the position to the ItemClickListener; the caller then calls toggleSelection, which
 * redraws the on-screen rows in place through the RecyclerView given to setRecyclerView and falls
 * back to notifyDataSetChanged when that fails.
 */
package com.dralavo.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.imageselector.ImageLoader;
import com.dralavo.imageselector.R;
import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.imageselector.utils.FormatUtils;
import com.dralavo.imageselector.utils.ScrollPositionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地资源(图片/视频)列表适配器
 */
public class ResourceAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Insertion order here is the badge order. contains, indexOf and remove match by equals(),
     * while isSelected matches by path.
     */
    private ArrayList<LocalResource> selectedResources = new ArrayList<>();
    private List<LocalResource> resources = new ArrayList<>();
    /**
     * The limit only takes effect through updateItemState, and only when the first selected item
     * is a picture.
     */
    private int maxSelectable = 6;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Used only by refreshVisibleItems. While it is unset, that method fails inside its try block,
     * so every toggle does a full notifyDataSetChanged.
     */
    private RecyclerView recyclerView;
    private ItemClickListener clickListener;

    /**
     * 筛选器列表
     */
    private List<SelectableFilter> filters;

    /**
     * 显示选取状态的选框
     */
    private boolean showCheck;

    /**
     * Preselected items are added to the adapter's own list, so toggling never changes the
     * caller's list. The filters are kept by reference, and null or empty means every resource
     * passes.
     */
    public ResourceAdapter(@NonNull Context context,
                           @NonNull ImageLoader imageLoader,
                           @Nullable List<LocalResource> selectedResources,
                           @Nullable List<SelectableFilter> filters,
                           boolean showCheck) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.filters = filters;
        this.showCheck = showCheck;

        if (selectedResources != null && selectedResources.size() > 0) {
            this.selectedResources.addAll(selectedResources);
        }
    }

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setResources(List<LocalResource> resources) {
        this.resources.clear();
        if (resources != null && resources.size() > 0) {
            this.resources.addAll(resources);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so any change the caller makes bypasses the row refresh.
     */
    public ArrayList<LocalResource> getSelectedResources() {
        return selectedResources;
    }

    /**
     * Every visible row is refreshed, not just the toggled one, because removing an item renumbers
     * the ones after it. For example, with [A, B, C] selected, removing B makes C's badge show 2.
     */
    public void toggleSelection(LocalResource resource) {
        if (selectedResources.contains(resource)) {
            selectedResources.remove(resource);
        } else {
            selectedResources.add(resource);
        }
        if (!refreshVisibleItems()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by path instead of equals(). An out-of-range position or a null resource or path
     * gives false.
     */
    public boolean isSelected(int pos) {
        if (pos < 0 || pos >= getItemCount()) {
            return false;
        }
        if (getResource(pos) == null) {
            return false;
        }
        String path = getResource(pos).path;
        if (path == null) {
            return false;
        }
        for (LocalResource resource : selectedResources) {
            if (path.equals(resource.path)) {
                return true;
            }
        }

        return false;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public LocalResource getResource(int position) {
        return resources.get(position);
    }

    @Override
    public int getItemCount() {
        return resources == null ? 0 : resources.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The resource type doubles as the view type; createItemViewHolder inflates a photo row
        // for 1 and a video row for any other value.
        return getResource(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder2) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public BaseViewHolder2 createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 类型 1 为图片，其余按视频处理
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.rs_item_pic, parent, false);
            return new PhotoViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.rs_item_video, parent, false);
            return new VideoViewHolder2(itemView);
        }
    }

    /**
     * Sets the tag, click listener, badge and thumbnail, and sets a first mask from the filters;
     * updateItemState then runs last and may override that mask and the enabled state from the
     * selection.
     */
    public void bindItemViewHolder(@NonNull BaseViewHolder2 baseHolder, int position) {
        LocalResource resource = getResource(position);

        baseHolder.itemView.setTag(R.id.base_view_holder_position, position);
        baseHolder.itemView.setOnClickListener(this);

        if (baseHolder instanceof PhotoViewHolder) {
            PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
            if (showCheck) {
                holder.check.setVisibility(View.VISIBLE);
                updateSelectTag(position, holder.check);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            // The mask is shown when any filter rejects the resource.
            holder.mask.setVisibility(passesFilters(resource) ? View.GONE : View.VISIBLE);
            if (imageLoader != null) {
                imageLoader.displayImage(context, resource.path, holder.thumbnail, R.drawable.rs_img_placeholder);
            }
        } else if (baseHolder instanceof VideoViewHolder2) {
            VideoViewHolder2 holder = (VideoViewHolder2) baseHolder;
            if (showCheck) {
                holder.check.setVisibility(View.VISIBLE);
                updateSelectTag(position, holder.check);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            holder.sizeText.setText(FormatUtils.formatFileSize(resource.fileLength));
            holder.durationText.setText(FormatUtils.formatDuration(resource.durationMs));
            holder.mask.setVisibility(passesFilters(resource) ? View.GONE : View.VISIBLE);
            if (imageLoader != null) {
                imageLoader.displayImage(context, resource.path, holder.thumbnail, R.drawable.rs_img_placeholder);
            }
        }

        // This call must stay last, because it overwrites the mask and enabled state set above
        // with the selection rules.
        updateItemState(position, baseHolder);
    }

    @Override
    public void onClick(View v) {
        Integer pos = (Integer) v.getTag(R.id.base_view_holder_position);
        if (pos != null && clickListener != null) {
            clickListener.onItemClick(v, pos);
        }
    }

    /**
     * 比较资源是否可以放行
     *
     * @param resource 涉及的资源
     * @return 是否允许被选取
     */
    private boolean passesFilters(LocalResource resource) {
        // 当没有设置筛选器时全部允许
        if (filters == null || filters.size() <= 0) {
            return true;
        }

        // Every filter must accept, and the first rejection ends the loop. For example, with
        // [size, duration] filters where the size filter rejects, the duration filter is never
        // asked.
        for (SelectableFilter filter : filters) {
            if (!filter.isEnable(resource)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 查找资源所在的位置
     *
     * @param resource 资源
     * @return 若存在，则会返回相关的下标
     */
    private int indexOfSelected(LocalResource resource) {
        return selectedResources.indexOf(resource);
    }

    /**
     * 更新图片的选取标签(序号)
     *
     * @param position 图片的集合位置
     * @param tv       更新的文本视图
     */
    private void updateSelectTag(int position, TextView tv) {
        // The badge shows the selection index plus one, so the third chosen item reads "3". An
        // unselected row gets an empty text and the normal background.
        int index = indexOfSelected(getResource(position));
        if (index >= 0) {
            tv.setText(String.valueOf(index + 1));
            tv.setBackgroundResource(R.drawable.rs_ic_sel_tag_checked_bg);
        } else {
            tv.setBackgroundResource(R.drawable.rs_ic_sel_tag_normal_bg);
            tv.setText("");
        }
    }

    /**
     * Applies the selection rules to one row. With nothing selected, every row is enabled and
     * masked only by the filters. Otherwise selected rows are unmasked and enabled, and the first
     * selected item's type decides what happens to the unselected rows.
     */
    private void updateItemState(int position, RecyclerView.ViewHolder baseHolder) {
        if (selectedResources.size() > 0) {
            LocalResource mSelectedResource = selectedResources.get(0);
            LocalResource eachResource = getResource(position);
            // With a picture chosen first: at the limit, every unselected row is masked and
            // disabled, so with the default of 6 and six pictures chosen all other rows lock.
            // Below the limit, unselected pictures stay enabled with the filter mask, while videos
            // are masked and disabled.
            if (mSelectedResource.type == LocalResource.TYPE_PIC) {
                if (selectedResources.size() >= maxSelectable) {
                    if (!selectedResources.contains(eachResource)) {
                        if (baseHolder instanceof PhotoViewHolder) {
                            PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
                            holder.mask.setVisibility(View.VISIBLE);
                            holder.itemView.setEnabled(false);
                        } else if (baseHolder instanceof VideoViewHolder2) {
                            VideoViewHolder2 holder = (VideoViewHolder2) baseHolder;
                            holder.mask.setVisibility(View.VISIBLE);
                            holder.itemView.setEnabled(false);
                        }
                    } else {
                        PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
                        holder.mask.setVisibility(View.GONE);
                        holder.itemView.setEnabled(true);
                    }
                } else if (selectedResources.size() > 0) {
                    // Below the limit, pictures and videos are kept from mixing.
                    if (!selectedResources.contains(eachResource)) {
                        if (baseHolder instanceof PhotoViewHolder) {
                            PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
                            holder.mask.setVisibility(passesFilters(eachResource) ? View.GONE : View.VISIBLE);
                            holder.itemView.setEnabled(true);
                        } else if (baseHolder instanceof VideoViewHolder2) {
                            VideoViewHolder2 holder = (VideoViewHolder2) baseHolder;
                            holder.mask.setVisibility(View.VISIBLE);
                            holder.itemView.setEnabled(false);
                        }
                    } else {
                        PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
                        holder.mask.setVisibility(View.GONE);
                        holder.itemView.setEnabled(true);
                    }
                }
            } else if (mSelectedResource.type == LocalResource.TYPE_VIDEO) {
                // A video chosen first allows only that one video. Since the list is non-empty
                // here, every unselected row is masked and disabled.
                if (selectedResources.size() >= 1) {
                    if (!selectedResources.contains(eachResource)) {
                        if (baseHolder instanceof PhotoViewHolder) {
                            PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
                            holder.mask.setVisibility(View.VISIBLE);
                            holder.itemView.setEnabled(false);
                        } else if (baseHolder instanceof VideoViewHolder2) {
                            VideoViewHolder2 holder = (VideoViewHolder2) baseHolder;
                            holder.mask.setVisibility(View.VISIBLE);
                            holder.itemView.setEnabled(false);
                        }
                    } else {
                        VideoViewHolder2 holder = (VideoViewHolder2) baseHolder;
                        holder.mask.setVisibility(View.GONE);
                        holder.itemView.setEnabled(true);
                    }
                } else if (selectedResources.size() > 0) {
                    if (!selectedResources.contains(eachResource)) {
                        if (baseHolder instanceof PhotoViewHolder) {
                            PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
                            holder.mask.setVisibility(View.VISIBLE);
                            holder.itemView.setEnabled(false);
                        } else if (baseHolder instanceof VideoViewHolder2) {
                            VideoViewHolder2 holder = (VideoViewHolder2) baseHolder;
                            holder.mask.setVisibility(View.GONE);
                            holder.itemView.setEnabled(true);
                        }
                    } else {
                        VideoViewHolder2 holder = (VideoViewHolder2) baseHolder;
                        holder.mask.setVisibility(View.GONE);
                        holder.itemView.setEnabled(true);
                    }
                }
            }
        } else {
            // With nothing selected, this restores rows that an earlier selection had locked.
            if (baseHolder instanceof PhotoViewHolder) {
                PhotoViewHolder holder = (PhotoViewHolder) baseHolder;
                holder.mask.setVisibility(passesFilters(getResource(position)) ? View.GONE : View.VISIBLE);
                holder.itemView.setEnabled(true);
            } else if (baseHolder instanceof VideoViewHolder2) {
                VideoViewHolder2 holder = (VideoViewHolder2) baseHolder;
                holder.mask.setVisibility(passesFilters(getResource(position)) ? View.GONE : View.VISIBLE);
                holder.itemView.setEnabled(true);
            }
        }
    }

    /**
     * Updates the on-screen rows in place so selection numbers and masks change without a full
     * rebind, and marks the other rows, those in the view cache too, to be rebound when shown;
     * returns false on any failure, including a null recyclerView, so the caller falls back to
     * notifyDataSetChanged.
     */
    private boolean refreshVisibleItems() {
        try {
            // A negative position or first greater than last means nothing is laid out, which
            // returns false so the caller does a full refresh.
            int first = ScrollPositionUtils.getFirstVisiblePosition(recyclerView);
            int last = ScrollPositionUtils.getLastVisiblePosition(recyclerView);
            if (first < 0 || last < 0 || first > last) {
                return false;
            }
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm == null) {
                return false;
            }
            RecyclerView.ViewHolder holder;

            for (int i = first; i <= last; i++) {
                View itemView = lm.findViewByPosition(i);
                holder = recyclerView.getChildViewHolder(itemView);
                if (holder instanceof PhotoViewHolder) {
                    updateSelectTag(i, ((PhotoViewHolder) holder).check);
                } else if (holder instanceof VideoViewHolder2) {
                    updateSelectTag(i, ((VideoViewHolder2) holder).check);
                }
                updateItemState(i, holder);
            }
            // Rows outside the visible range are only marked changed, so they rebind with new
            // badge numbers when shown. With 50 items and rows 10 to 19 visible, the ranges are
            // (0, 10) and (20, 30), which covers rows 0 to 9 and 20 to 49.
            notifyItemRangeChanged(0, first);
            notifyItemRangeChanged(last + 1, getItemCount() - last - 1);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A common base type lets onBindViewHolder cast once before bindItemViewHolder picks the
     * concrete row type.
     */
    static abstract class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public  BaseViewHolder2(View itemView) {
            super(itemView);
        }
    }

    static class PhotoViewHolder extends BaseViewHolder2 {

        final ImageView thumbnail;
        final View mask;
        final TextView check;

        PhotoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail_img);
            mask = itemView.findViewById(R.id.photo_mask);
            check = itemView.findViewById(R.id.photo_check);
        }
    }

    /**
     * The video row reuses the photo_check id for its badge, so updateSelectTag handles both row
     * types the same way.
     */
    static class VideoViewHolder2 extends BaseViewHolder2 {

        final ImageView thumbnail;
        final View mask;
        final TextView check;
        final TextView sizeText;
        final TextView durationText;

        VideoViewHolder2(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumbnail);
            mask = itemView.findViewById(R.id.disable_mask);
            check = itemView.findViewById(R.id.photo_check);
            sizeText = itemView.findViewById(R.id.resource_length_tv);
            durationText = itemView.findViewById(R.id.resource_duration_tv);
        }
    }
}
