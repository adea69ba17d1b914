/*
 * Starts the selector screen from a fragment and reads its answer. A Builder, extending
 * ResourceConfig.Builder, collects the config and a statistics listener. launch() puts the config
 * in the Intent and keeps the listener in a static field, which the screen reads on confirm and
 * clears in onDestroy. parseResult turns the returned Intent back into the list of chosen
 * resources.
 */
package com.dralavo.imageselector;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.imageselector.utils.IStatisticsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the resource selector for a fragment, which gets the chosen resources back in
 * onActivityResult; parseResult reads them.
 */
public final class ResourceSelectorAPI {
    /**
     * Extra keys shared with ResourceSelectorActivity, which reads the config and writes the
     * result under them.
     */
    static final String EXTRA_CONFIG = "rs_config";
    static final String EXTRA_RESULT = "rs_result";

    /** the listener of the selector that runs now; a listener is no Serializable extra */
    static IStatisticsListener statisticsListener;

    private ResourceSelectorAPI() {
    }

    public static Builder builderFor(Fragment fragment) {
        return new Builder(fragment);
    }

    public static Builder a(Fragment fragment) {
        return builderFor(fragment);
    }

    /** the chosen resources, or null when the user cancelled */
    @Nullable
    @SuppressWarnings("unchecked")
    public static ArrayList<LocalResource> parseResult(int resultCode, Intent data) {
        // Anything but RESULT_OK, including the canceled result a back press leaves, or a missing
        // Intent gives null rather than an empty list.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        // The cast is unchecked; the extra is the ArrayList that the screen's confirm() writes.
        return (ArrayList<LocalResource>) data.getSerializableExtra(EXTRA_RESULT);
    }

    public static final class Builder extends ResourceConfig.Builder {
        private final Fragment fragment;
        private IStatisticsListener listener;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The named setters wrap the parent's set* methods and return this Builder type, so a
         * chain can still end in launch.
         */
        public Builder loaderClass(@NonNull Class<? extends ImageLoader> loaderClass) {
            setLoaderClass(loaderClass);
            return this;
        }

        public Builder selectType(int type) {
            setType(type);
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            setMultiSelect(multiSelect);
            return this;
        }

        public Builder maxCount(int maxCount) {
            setMaxCount(maxCount);
            return this;
        }

        public Builder selectedList(@Nullable List<LocalResource> selected) {
            setSelectedList(selected);
            return this;
        }

        public Builder requestCode(int requestCode) {
            setRequestCode(requestCode);
            return this;
        }

        public Builder filters(@NonNull SelectableFilter... filters) {
            setFilters(filters);
            return this;
        }

        public Builder statisticsListener(@NonNull IStatisticsListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Without a fragment attached to an activity nothing starts, and the static listener keeps
         * its earlier value.
         */
        public void launch() {
            if (fragment == null || fragment.getActivity() == null) {
                return;
            }
            // Overwritten on each launch, so a launch with no listener set clears the one left by
            // an earlier launch.
            statisticsListener = listener;
            Intent intent = new Intent(fragment.getActivity(), ResourceSelectorActivity.class);
            intent.putExtra(EXTRA_CONFIG, build());
            // Started through the fragment, so the result reaches its onActivityResult under
            // config.requestCode (1010 unless changed).
            fragment.startActivityForResult(intent, config.requestCode);
        }

        /**
         * The one-letter overloads forward to the named methods above.
         */
        public Builder a(@NonNull Class<? extends ImageLoader> loaderClass) {
            return loaderClass(loaderClass);
        }

        public Builder a(int type) {
            return selectType(type);
        }

        public Builder a(boolean multiSelect) {
            return multiSelect(multiSelect);
        }

        public Builder c(int maxCount) {
            return maxCount(maxCount);
        }

        public Builder a(@Nullable List<LocalResource> selected) {
            return selectedList(selected);
        }

        public Builder a(@NonNull SelectableFilter... filters) {
            return filters(filters);
        }

        public Builder a(@NonNull IStatisticsListener listener) {
            return statisticsListener(listener);
        }

        public void a() {
            launch();
        }
    }
}
