/*
 * Applies the same max/min pattern to a single file's byte length. On rejection the toast shows
 * the limit as a formatted file size.
 */
package com.dralavo.imageselector.filter;

import android.content.Context;
import android.widget.Toast;

import com.dralavo.imageselector.R;
import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.imageselector.utils.FormatUtils;

import java.util.List;

/**
 * 单个文件大小限制
 *
 */

public final class FileLengthSelectableFilter extends SelectableFilter {

    /**
     * 1 caps the size; isEnable treats every other value as a minimum, while selectable shows a
     * message only for 1 or 2.
     */
    private int OP;

    private long limitFileLength;

    /**
     * @param OP   1: max limit, 2: min limit
     * @param byteLength
     */
    public FileLengthSelectableFilter(int OP, long byteLength) {
        this.OP = OP;
        this.limitFileLength = byteLength;
    }


    @Override
    public boolean isEnable(LocalResource entity) {
        if (OP == 1) {
            // A size equal to limitFileLength passes the max check; for example, 1024 bytes
            // against a 1024 limit returns true.
            return entity.fileLength > limitFileLength ? false : true;
        } else {
            // In minimum mode the file must be strictly larger than the limit to pass.
            return entity.fileLength > limitFileLength ? true : false;
        }
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> selectedList, LocalResource entity) {
        boolean enable = isEnable(entity);
        if (enable) {
            return true;
        }

        if (OP == 1) {
            Toast.makeText(context, context.getString(R.string.rs_select_max_limit) + FormatUtils.formatFileSize(limitFileLength), Toast.LENGTH_SHORT).show();
        } else if(OP == 2){
            Toast.makeText(context, context.getString(R.string.rs_select_min_limit) + FormatUtils.formatFileSize(limitFileLength), Toast.LENGTH_SHORT).show();
        }

        return false;
    }
}
