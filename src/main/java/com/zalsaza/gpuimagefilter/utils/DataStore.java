/*
 * Keeps values in a map of windows, each an insertion-ordered map from id to value, and every
 * method that reads or changes those maps is synchronized on the store. putFilter creates a window
 * on first use, while removeFilter and removeWindow drop entries. Each of those three changes
 * bumps one shared counter, and newResult also takes the next value from it, so versions only
 * grow.
 */
package com.zalsaza.gpuimagefilter.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Filters kept per window and id, in the order they were added; each change takes a version. */
public class DataStore<K, V> {
    /**
     * Atomic so that newResult can take a version without holding the store's lock.
     */
    protected final AtomicLong versionCounter = new AtomicLong(0);
    private final Map<K, LinkedHashMap<K, V>> windows = new LinkedHashMap<>();

    public VersionedResult<V> newResult() {
        VersionedResult<V> r = new VersionedResult<V>();
        // The result gets a version above every earlier one, but newResult itself changes no map.
        r.version = versionCounter.incrementAndGet();
        return r;
    }

    public synchronized V getFilter(K winId, K id) {
        Map<K, V> filters = windows.get(winId);
        return filters == null ? null : filters.get(id);
    }

    /** The filter with that id in the window. */
    public V get(K id, K winId) {
        // The argument order is swapped here: get takes the id first, getFilter takes the window
        // first.
        return getFilter(winId, id);
    }

    public synchronized ArrayList<V> getFilters(K winId) {
        Map<K, V> filters = windows.get(winId);
        // The caller gets a copy it can iterate without the lock. An unknown window gives null; a
        // window whose entries were all removed gives an empty list.
        return filters == null ? null : new ArrayList<>(filters.values());
    }

    public synchronized void putFilter(K winId, K id, V data) {
        LinkedHashMap<K, V> filters = windows.get(winId);
        if (filters == null) {
            filters = new LinkedHashMap<>();
            windows.put(winId, filters);
        }
        filters.put(id, data);
        versionCounter.incrementAndGet();
    }

    public synchronized boolean removeFilter(K winId, K id) {
        Map<K, V> filters = windows.get(winId);
        // The version moves on even when the window or id is absent and nothing is removed.
        versionCounter.incrementAndGet();
        return filters != null && filters.remove(id) != null;
    }

    public synchronized void removeWindow(K winId) {
        windows.remove(winId);
        versionCounter.incrementAndGet();
    }
}
