/*
 * Shows a list of resource folders in a RecyclerView, one row per folder with its name, resource
 * count, cover image and a mark on the selected folder. setFolders copies the given folders into
 * the adapter's own list and looks up the default folder by equals() to choose the marked row;
 * selectFolder moves that mark later. The adapter is the single click listener for every row: each
 * bind stores the row position as a keyed view tag, and onClick reads it back and hands it to the
 * ItemClickListener. A click does not change the selection by itself, so the caller must call
 * selectFolder to move the mark.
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
import com.dralavo.imageselector.loader.LocalResourceFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 资源文件夹列表适配器
 */
public class FolderAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private List<LocalResourceFolder> folders = new ArrayList<>();
    /**
     * Index of the marked row in folders. indexOfFolder only returns a found index or 0, so after
     * a miss or on an empty list this stays 0, which is why getSelectedFolder checks bounds.
     */
    private int selectedPosition = 0;
    private ImageLoader imageLoader;
    private ItemClickListener itemClickListener;

    public FolderAdapter(Context context, ImageLoader imgLoader) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        imageLoader = imgLoader;
    }

    /**
     * The elements are added to the adapter's own list, so later changes to the caller's list are
     * not seen without another call. A null or empty argument leaves the list empty. The default
     * folder is looked up only after the copy because indexOfFolder searches the new contents.
     */
    public void setFolders(List<LocalResourceFolder> folders, LocalResourceFolder defalutFolder) {
        this.folders.clear();
        if (folders != null && folders.size() > 0) {
            this.folders.addAll(folders);
        }
        selectedPosition = indexOfFolder(defalutFolder);

        notifyDataSetChanged();
    }

    /**
     * A full rebind is used because both the old and the new marked rows must redraw. A folder
     * that is not in the list marks row 0.
     */
    public void selectFolder(LocalResourceFolder folder) {
        selectedPosition = indexOfFolder(folder);
        notifyDataSetChanged();
    }

    @Nullable
    public LocalResourceFolder getSelectedFolder() {
        // This guard is needed because selectedPosition is 0 even when the list is empty, and in
        // that case null is returned.
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return getFolder(selectedPosition);
        }

        return null;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public LocalResourceFolder getFolder(int position) {
        return folders.get(position);
    }

    @NonNull
    public FolderViewHolder createFolderViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.rs_item_folder, parent, false);
        return new FolderViewHolder(itemView);
    }

    public void bindFolderViewHolder(@NonNull FolderViewHolder holder, int position) {
        // The position is stored again on every bind because holders are recycled across
        // positions, and onClick relies on this tag to know which row was hit.
        holder.itemView.setTag(R.id.base_view_holder_position, position);
        holder.itemView.setOnClickListener(this);

        LocalResourceFolder folder = getFolder(position);
        holder.nameText.setText(folder.getName());
        holder.countText.setText(String.format(Locale.getDefault(), "%d", folder
                .resourceList.size()));
        imageLoader.displayImage(context, folder.getCoverPath(),
                holder.coverImage, R.drawable.rs_img_placeholder);
        // Both branches set visibility so that a recycled holder does not keep the mark from its
        // previous row. INVISIBLE keeps the mark's space so the layout does not shift.
        if (selectedPosition == position) {
            holder.selectedTag.setVisibility(View.VISIBLE);
        } else {
            holder.selectedTag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This is a linear equals() search. A null folder, an empty list or no match all give 0, so
     * with three folders and none equal the first folder is marked.
     */
    private int indexOfFolder(LocalResourceFolder defalutFolder) {
        int size = getItemCount();
        if (defalutFolder != null && size > 0) {
            for (int i = 0; i < size; i++) {
                if (defalutFolder.equals(folders.get(i))) {
                    return i;
                }
            }
        }

        return 0;
    }

    @Override
    public void onClick(View v) {
        // A null tag or no listener means the click is dropped without notice.
        Integer pos = (Integer) v.getTag(R.id.base_view_holder_position);
        if (pos != null && itemClickListener != null) {
            itemClickListener.onItemClick(v, pos);
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FolderViewHolder instances.
        bindFolderViewHolder((FolderViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    /**
     * Caches the four child views so that bind does not repeat findViewById. setTag(this) stores
     * the holder in the unkeyed tag, which is separate from the keyed position tag.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView coverImage;
        TextView countText;
        ImageView selectedTag;

        FolderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.folder_name_tv);
            coverImage = itemView.findViewById(R.id.folder_cover);
            countText = itemView.findViewById(R.id.image_num_tv);
            selectedTag = itemView.findViewById(R.id.selected_tag);
            itemView.setTag(this);
        }
    }
}
