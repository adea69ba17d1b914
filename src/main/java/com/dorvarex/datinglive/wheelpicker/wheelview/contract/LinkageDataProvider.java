package com.dorvarex.datinglive.wheelpicker.wheelview.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/** Gives the linked wheels their lists: the first, and what each item of a wheel links to. */
public interface LinkageDataProvider<F, S, T> {
    @NonNull
    List<F> provideFirstData();

    /**
     * Null leaves the second wheel empty. firstIndex is the first wheel's position.
     */
    @Nullable
    List<S> linkageSecondData(int firstIndex);

    boolean isOnlyTwoLevel();

    @Nullable
    List<T> linkageThirdData(int firstIndex, int secondIndex);
}
