package com.dorvarex.datinglive.wheelpicker.popup.contract;

/** Told when a picker popup closes. */
public interface OnDismissListener {
    /**
     * Called each time the popup's dialog closes, by any route.
     */
    void onDismiss();
}
