// The wheel picker's popup layout contract (missing from the tree, written from its callers).
package com.dorvarex.datinglive.wheelpicker.popup.contract;

/** Names the popup's layout and the ids of its cancel, title, confirm and body views. */
public interface LayoutProvider {
    /**
     * A layout resource. The four ids below must all name views inside it.
     */
    int provideLayoutRes();

    int specifyCancelIdRes();

    int specifyTitleIdRes();

    int specifyConfirmIdRes();

    int specifyBodyIdRes();
}
