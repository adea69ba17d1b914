/*
 * Caps the combined byte size of the current selection plus the candidate, and toasts the
 * formatted limit when the sum would exceed it. The check needs the whole selection, so isEnable
 * always returns true and only selectable can refuse.
 */
package com.dralavo.imageselector.filter;

import android.content.Context;
import android.widget.Toast;

import com.dralavo.imageselector.R;
import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.imageselector.utils.FormatUtils;

import java.util.List;

/**
 * 总文件大小限制
 *
 */

public final class TotalFileLengthSelectableFilter extends SelectableFilter {

    /**
     * Upper bound in bytes; a total exactly equal to it is still accepted.
     */
    private long limitTotalFileLength;

    /**
     * @param limitTotalFileLength total max file length limit
     */
    public TotalFileLengthSelectableFilter(long limitTotalFileLength) {
        this.limitTotalFileLength = limitTotalFileLength;
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> selectedList, LocalResource entity) {
        boolean success;
        // 只要选的图片大小总和不大于 预期图片需不大于的大小
        if (selectedList != null && selectedList.size() > 0) {
            // Starts from the candidate's size and adds every already selected item; for example,
            // selected items of 3 MB and 4 MB plus a 2 MB candidate give 9 MB, which is compared
            // with the limit.
            long totalLength = entity.fileLength;
            for (LocalResource it : selectedList) {
                totalLength += it.fileLength;
            }
            success = totalLength > limitTotalFileLength ? false : true;
        } else {
            // With a null or empty selection, only the candidate's own size is compared.
            success = entity.fileLength > limitTotalFileLength ? false : true;
        }
        if (success) {
            return true;
        }
        Toast.makeText(context, context.getString(R.string.rs_select_file_size_limit_tips) + FormatUtils.formatFileSize(limitTotalFileLength), Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public boolean isEnable(LocalResource entity) {
        return true;//总大小是无法判断单个文件的，无效此判断
    }

}
