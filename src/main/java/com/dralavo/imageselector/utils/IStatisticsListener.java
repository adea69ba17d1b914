package com.dralavo.imageselector.utils;

import android.content.Context;

/**
 * Receives the selector's statistics events (keys such as STATISTICS_KEY_BTN_CONFIRM).
 */
public interface IStatisticsListener {
    String STATISTICS_KEY_BTN_CONFIRM = "STATISTICS_KEY_BTN_CONFIRM";

    /**
     * key is one of the constants above. The selector passes itself as the context.
     */
    void onEvent(Context context, String key);
}
