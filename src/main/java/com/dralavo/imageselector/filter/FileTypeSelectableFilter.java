/*
 * Gates selection by file suffix, using the same case-insensitive ending match as display, either
 * allowing only the listed types or refusing them. selectable runs isEnable first; on refusal it
 * toasts a message followed by the suffix array printed with Arrays.toString.
 */
package com.dralavo.imageselector.filter;

import android.content.Context;
import android.widget.Toast;

import com.dralavo.imageselector.R;
import com.dralavo.imageselector.loader.LocalResource;

import java.util.Arrays;
import java.util.List;

/**
 * 文件类型选择可选
 *
 */

public final class FileTypeSelectableFilter extends SelectableFilter {
    /**
     * 1 means only the listed suffixes can be selected; any other value makes the listed suffixes
     * unselectable.
     */
    private int OP;
    private String[] fileType;

    /**
     * @param OP   1: only these types are selectable, otherwise these types are not selectable
     * @param fileType file type
     */
    public FileTypeSelectableFilter(int OP, String... fileType) {
        this.OP = OP;
        this.fileType = fileType;
    }

    @Override
    public boolean isEnable(LocalResource entity) {
        if (OP == 1) {
            for (String str : fileType) {
                // Case is folded on both the path and the suffix, and a null path never matches.
                if (entity.path != null && entity.path.toLowerCase().endsWith(str.toLowerCase())) {
                    return true;
                }
            }
        } else {
            for (String str : fileType) {
                if (entity.path != null && entity.path.toLowerCase().endsWith(str.toLowerCase())) {
                    return false;
                }
            }
            // In exclude mode, a null path or an empty suffix list lets the item through.
            return true;
        }
        // Allow mode refuses the item when nothing matched, including when the suffix list is
        // empty.
        return false;
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> selectedList, LocalResource entity) {
        if (isEnable(entity)){
            return true;
        }
        if (OP == 1) {
            // For example, the suffixes {"png","gif"} are printed as [png, gif] after the message.
            Toast.makeText(context, context.getString(R.string.rs_select_support) + Arrays.toString(fileType), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.rs_select_no_support) + Arrays.toString(fileType), Toast.LENGTH_SHORT).show();
        }
        return false;
    }


}
