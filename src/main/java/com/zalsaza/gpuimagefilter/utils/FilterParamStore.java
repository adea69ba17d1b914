/*
 * Extends DataStore with versioned edits to filter data looked up by window id and filter id.
 * Every method holds the store's monitor, takes the next versionCounter number, and returns a
 * VersionedResult that is marked valid only when getFilter found a filter. Add and reset change
 * the stored filter and then, if it reports isDupable, return its duplicate() instead. Update
 * changes the stored filter and returns that same object.
 */
package com.zalsaza.gpuimagefilter.utils;

import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.toolbox.log.Logger;

public class FilterParamStore<K, V extends FilterDataInterface<V>> extends DataStore<K, V> {

    @Override
    public VersionedResult<V> newResult() {
        // Locking on the store orders this version with the version numbers taken by the parameter
        // methods.
        synchronized (this) {
            VersionedResult<V> r = new VersionedResult<V>();
            // A new result uses up a version number even though it carries no data.
            r.version = versionCounter.incrementAndGet();
            r.valid = false;
            return r;
        }
    }

    /**
     * Add new filter parameter.
     * Only effect if filter exist.
     * Use dupe.
     */
    public VersionedResult<V> addParameter(K winId, FilterParameter fp, K id) {
        synchronized (this) {
            VersionedResult<V> r = new VersionedResult<V>();
            r.version = versionCounter.incrementAndGet();
            r.valid = false;
            // When no filter matches, data is null and valid stays false, but the version is still
            // used up.
            r.data = getFilter(winId, id);
            if (r.data != null) {
                r.data.addFilterParameter(fp);
                if (r.data.isDupable()) {
                    // The parameter is added to the stored filter before duplication, so the store
                    // keeps the change as well.
                    r.data = r.data.duplicate();
                }
                r.valid = true;
            }
            // The log line is written on both the hit path and the miss path.
            Logger.info(this, "datastore.addFilterParameter, version="+r.version);
            return r;
        }
    }

    /**
     * Reset filter parameter.
     * Only effect if filter exist.
     * Use dupe.
     */
    public VersionedResult<V> resetParameter(K winId, FilterParameter fp, K id) {
        synchronized (this) {
            VersionedResult<V> r = new VersionedResult<V>();
            r.version = versionCounter.incrementAndGet();
            r.valid = false;
            r.data = getFilter(winId, id);
            if (r.data != null) {
                r.data.resetFilterParameter(fp);
                if (r.data.isDupable()) {
                    r.data = r.data.duplicate();
                }
                r.valid = true;
            }
            Logger.info(this, "datastore.resetFilterParameter, version="+r.version);
            return r;
        }
    }

    /**
     * Update filter parameter.
     * Only effect if filter exist.
     */
    public VersionedResult<V> updateParameter(K winId, int index, FilterParameter fp, K id) {
        synchronized (this) {
            VersionedResult<V> r = new VersionedResult<V>();
            r.version = versionCounter.incrementAndGet();
            r.valid = false;
            r.data = getFilter(winId, id);
            if (r.data != null) {
                // No duplication happens here, so the caller receives the stored object itself.
                r.data.updateFilterParameter(index, fp);
                r.valid = true;
            }
            return r;
        }
    }
}
