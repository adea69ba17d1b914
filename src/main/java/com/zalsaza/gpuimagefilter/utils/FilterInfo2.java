package com.zalsaza.gpuimagefilter.utils;

import com.zalsaza.gpuimagefilter.param.FilterParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One filter node of a session: its type, tag, z order and parameters by id. */
public class FilterInfo2 implements FilterDataInterface<FilterInfo2> {
    public int filterId;
    public int mFilterType;
    public String tag;
    public int zOrder;
    /** Filters of one group exclude each other on a sample; "-1" is a global filter. */
    public String groupType = "-1";
    /**
     * Keyed by parameterId, in the order the ids were first added.
     */
    public LinkedHashMap<Integer, FilterParameter> paramMap = new LinkedHashMap<>();
    /**
     * Kept above every id that has gone through addFilterParameter, so assigned ids don't collide.
     */
    private int nextParameterId = 0;

    public FilterInfo2(int filterId, int filterType, String tag, int zOrder) {
        this.filterId = filterId;
        this.mFilterType = filterType;
        this.tag = tag;
        this.zOrder = zOrder;
    }

    public int getFilterId() {
        return filterId;
    }

    public String getTag() {
        return tag;
    }

    public List<FilterParameter> getFilterParameters() {
        return new ArrayList<>(paramMap.values());
    }

    /** Gives the parameter the node's next id unless it has one. */
    @Override
    public void addFilterParameter(FilterParameter fp) {
        if (fp.parameterId < 0) {
            fp.parameterId = nextParameterId++;
        } else {
            // An explicit id pushes the counter past it: adding id 5 to a fresh node makes the
            // next assigned id 6.
            nextParameterId = Math.max(nextParameterId, fp.parameterId + 1);
        }
        // An existing id is replaced but keeps its position.
        paramMap.put(fp.parameterId, fp);
    }

    @Override
    public void resetFilterParameter(FilterParameter fp) {
        // The id counter is not reset, so ids assigned after a reset keep growing.
        paramMap.clear();
        addFilterParameter(fp);
    }

    /** Takes fp's values into the parameter with that id; adds fp if there is none. */
    @Override
    public void updateFilterParameter(int index, FilterParameter fp) {
        FilterParameter current = paramMap.get(index);
        // Copying into itself or across classes is avoided; in those cases fp itself replaces the
        // entry.
        if (current != null && current != fp && current.getClass() == fp.getClass()) {
            current.assign(fp);
        } else {
            // Overwrites fp's own id so that it lands under index. A negative index makes
            // addFilterParameter assign a fresh id instead.
            fp.parameterId = index;
            addFilterParameter(fp);
        }
    }

    @Override
    public boolean isDupable() {
        return true;
    }

    @Override
    public FilterInfo2 duplicate() {
        // Parameters are copied into new instances so edits to the copy don't reach this node.
        FilterInfo2 copy = new FilterInfo2(filterId, mFilterType, tag, zOrder);
        copy.nextParameterId = nextParameterId;
        for (Map.Entry<Integer, FilterParameter> e : paramMap.entrySet()) {
            try {
                // Needs an accessible no-arg constructor; without one the copy shares the original
                // object.
                FilterParameter p = e.getValue().getClass().newInstance();
                p.assign(e.getValue());
                copy.paramMap.put(e.getKey(), p);
            } catch (Exception ex) {
                copy.paramMap.put(e.getKey(), e.getValue());
            }
        }
        return copy;
    }
}
