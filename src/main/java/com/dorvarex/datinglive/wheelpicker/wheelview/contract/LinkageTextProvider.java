package com.dorvarex.datinglive.wheelpicker.wheelview.contract;

import java.util.List;

/** A wheel item that also names the items it links to on the next wheel. */
public interface LinkageTextProvider extends TextProvider {
    /**
     * Each returned item supplies its own text for the next wheel.
     */
    List<? extends TextProvider> linkageData();
}
