/*
 * Holds the filter session taken from the FilterCenter singleton at construction and exposes its
 * filter id.
 */
package com.zalsaza.gpuimagefilter.filter;

public class FilterWrapper {
    private FilterSession filterNode;

    public FilterWrapper() {
        filterNode = FilterCenter.getInstance().getFilterSession();
    }

    public int getFilterId() {
        return filterNode.getFilterId();
    }


}
