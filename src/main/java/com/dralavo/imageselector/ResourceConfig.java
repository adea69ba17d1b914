/*
 * Holds the selector's settings as one Serializable object that travels in the launching Intent.
 * The nested Builder writes straight into a single ResourceConfig, and build() returns that same
 * instance, so setters called after build() still change the returned object.
 */
package com.dralavo.imageselector;

import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.loader.LocalResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a selector screen offers: the resource type (1 images, 2 videos, 3 both), single or multiple
 * choice, the cap, the resources already chosen, the pick filters and the image loader class.
 */
public class ResourceConfig implements Serializable {
    public int type;
    public boolean multiSelect;
    /**
     * Unless the caller sets them, a screen allows at most 6 picks and reports back under request
     * code 1010.
     */
    public int maxCount = 6;
    public int requestCode = 1010;
    public ArrayList<LocalResource> selectedList = new ArrayList<>();
    public ArrayList<SelectableFilter> filters = new ArrayList<>();
    /**
     * The selector screen creates this with newInstance; a class without an accessible no-argument
     * constructor leaves the screen with no loader.
     */
    public Class<? extends ImageLoader> loaderClass;

    public static class Builder {
        final ResourceConfig config = new ResourceConfig();

        public Builder setType(int type) {
            config.type = type;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            config.maxCount = maxCount;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        /**
         * Clears the config's own list and copies the given resources into it; null leaves the
         * list empty.
         */
        public Builder setSelectedList(List<LocalResource> selected) {
            config.selectedList.clear();
            if (selected != null) {
                config.selectedList.addAll(selected);
            }
            return this;
        }

        /**
         * Replaces any earlier filters rather than adding to them.
         */
        public Builder setFilters(SelectableFilter... filters) {
            config.filters.clear();
            config.filters.addAll(Arrays.asList(filters));
            return this;
        }

        public Builder setLoaderClass(Class<? extends ImageLoader> loaderClass) {
            config.loaderClass = loaderClass;
            return this;
        }

        public ResourceConfig build() {
            return config;
        }
    }
}
