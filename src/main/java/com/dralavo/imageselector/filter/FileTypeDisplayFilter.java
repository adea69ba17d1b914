/*
 * Decides whether a resource appears in the list by matching the end of its path against the given
 * suffixes, used either as an allow-list or a block-list. Matching ignores case on both sides.
 */
package com.dralavo.imageselector.filter;

import com.dralavo.imageselector.loader.LocalResource;

/**
 * 文件类型显示/排除显示
 *
 */

public final class FileTypeDisplayFilter extends DisplayFilter {
    /**
     * 1 keeps only paths that match; any other value hides them.
     */
    private int OP;
    private String[] fileType;

    /**
     * @param OP   1: only display these types, otherwise exclude them
     * @param fileType file type
     */
    public FileTypeDisplayFilter(int OP, String... fileType) {
        this.OP = OP;
        this.fileType = fileType;
    }

    @Override
    public boolean display(LocalResource entity) {
        //显示在列表里面的条件，强求存在这个数组里面
        if (OP == 1) {
            for (String str : fileType) {
                // A null path never matches, so allow mode hides it and exclude mode shows it; for
                // example, "a.JPG" matches the suffix "jpg".
                if (entity.path != null && entity.path.toLowerCase().endsWith(str.toLowerCase())) {
                    return true;
                }
            }
        } else {
            //排除不要显示的
            for (String str : fileType) {
                if (entity.path != null && entity.path.toLowerCase().endsWith(str.toLowerCase())) {
                    return false;
                }
            }
            return true;
        }
        // Reached only in allow mode when no suffix matched, which includes an empty suffix list.
        return false;
    }
}
