package com.dorvarex.datinglive.wheelpicker.wheelview.contract;

/** An item of a wheel that says which text the wheel shows for it. */
public interface TextProvider {
    /**
     * The wheel shows this text in place of the item's toString.
     */
    String provideItemText();
}
