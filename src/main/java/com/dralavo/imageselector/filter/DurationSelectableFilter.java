/*
 * Decides whether a resource's duration passes a maximum or minimum limit and, through selectable,
 * shows a toast naming the limit when it does not. isEnable holds the plain check, and selectable
 * reuses it before adding the user message, so both apply the same comparison.
 */
package com.dralavo.imageselector.filter;

import android.content.Context;
import android.widget.Toast;

import com.dralavo.imageselector.R;
import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.imageselector.utils.FormatUtils;

import java.util.List;

/**
 * 视频、音频时长限制
 *
 */

public final class DurationSelectableFilter extends SelectableFilter {

    /**
     * Mode flag: 1 caps the duration, and any other value requires the duration to exceed
     * durationMs.
     */
    private int OP;

    private long durationMs;

    /**
     * @param OP   1: max limit, otherwise min limit
     * @param durationMs duration limit, unit: ms
     */
    public DurationSelectableFilter(int OP, long durationMs) {
        this.OP = OP;
        this.durationMs = durationMs;
    }


    @Override
    public boolean isEnable(LocalResource entity) {
        if (OP == 1) {
            // In max mode a duration equal to the limit still passes; for example, with a limit of
            // 60000 an entity of 60000 returns true.
            return entity.durationMs > durationMs ? false : true;
        } else {
            // Min mode uses the same strict comparison, so an entity exactly at durationMs is
            // rejected.
            return entity.durationMs > durationMs ? true : false;
        }
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> selectedList, LocalResource entity) {
        boolean enable = isEnable(entity);
        if (enable) {
            return true;
        }

        // Picks the max or min message and appends the limit, formatted through FormatUtils with
        // the context.
        if (OP == 1) {
            Toast.makeText(context, context.getString(R.string.rs_select_max_limit) + FormatUtils.formatDuration(context, durationMs), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.rs_select_min_limit) + FormatUtils.formatDuration(context, durationMs), Toast.LENGTH_SHORT).show();
        }

        return false;
    }
}
