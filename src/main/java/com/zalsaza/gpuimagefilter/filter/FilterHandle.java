/*
 * Holds one FilterSession taken from the FilterCenter singleton: the no-argument constructor
 * creates a new session, and the other looks one up by id.
 */
package com.zalsaza.gpuimagefilter.filter;

public class FilterHandle {

    private FilterSession session;

    public FilterHandle() {
        session = FilterCenter.getInstance().createFilterSession();
    }

    public FilterHandle(int _filterId) {
        session = FilterCenter.getInstance().getFilterSession(_filterId);
    }

    public int getId() {
        return session.getFilterId();
    }

    public void loadConfig(String config) {
        session.findFilterIds(config, true);
    }
}
