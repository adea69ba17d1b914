/*
 * Picks, for each media sample, which registered filters apply at the sample's timestamp and then
 * passes the sample downstream. addFilter sorts filter ids by the groupType of their registry
 * entry: groupType "-1" goes into a global list and any other value goes into a per-group list.
 * processMediaSample takes every active global id plus at most one active id from each group and
 * writes them to the sample's mApplyFilterIDs. An id counts as active only if it is in a list and
 * has an enabled parameter whose time range covers the timestamp.
 */
package com.zalsaza.gpuimagefilter.filter;

import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.utils.DataStore;
import com.zalsaza.gpuimagefilter.utils.FilterInfo2;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFilterSelector extends BaseFilter {

    /**
     * Maps each group type to its ids in the order they were added; a group's list stays in the
     * map even after all its ids are removed.
     */
    private Map<String, List<Integer>> filterIdsByGroup = new HashMap<>();

    private List<Integer> globalFilterIds = new ArrayList<>();

    private DataStore<Integer, BaseFilter> filterRegistry;
    /**
     * Passed as the second key to every registry lookup.
     */
    private static final Integer DEFAULT_KEY = 0;

    public VideoFilterSelector(DataStore<Integer, BaseFilter> filterRegistry) {
        this.filterRegistry = filterRegistry;
    }

    public void addFilter(int filterId) {
        BaseFilter baseFilter = filterRegistry.get(filterId, DEFAULT_KEY);
        if (baseFilter != null && baseFilter.getFilterInfo() != null) {

            // Adding the same id twice stores it twice, because neither list is deduplicated.
            if (baseFilter.getFilterInfo().groupType.equals("-1")) {
                globalFilterIds.add(filterId);
            } else {
                if (filterIdsByGroup.containsKey(baseFilter.getFilterInfo().groupType)) {
                    List<Integer> ids = filterIdsByGroup.get(baseFilter.getFilterInfo().groupType);
                    ids.add(filterId);
                } else {
                    List<Integer> ids = new ArrayList<Integer>();
                    ids.add(filterId);
                    filterIdsByGroup.put(baseFilter.getFilterInfo().groupType, ids);
                }
            }

        } else {
            Logger2.log("VideoFilterSelector", "addFilterID is null");
        }
    }

    public void removeFilter(int filterId) {
        BaseFilter baseFilter = filterRegistry.get(filterId, DEFAULT_KEY);
        if (baseFilter != null && baseFilter.getFilterInfo() != null) {

            if (filterIdsByGroup.containsKey(baseFilter.getFilterInfo().groupType)) {
                List<Integer> ids = filterIdsByGroup.get(baseFilter.getFilterInfo().groupType);
                // Integer.valueOf selects remove(Object), which removes the id by value; a plain
                // int would call remove(int) and remove by index instead.
                ids.remove(Integer.valueOf(filterId));
            }

            if (globalFilterIds.contains(filterId)) {
                globalFilterIds.remove(Integer.valueOf(filterId));
            }

        } else {
            Logger2.log("VideoFilterSelector", "removeFilterID is null");
        }
    }

    /**
     * The sample's id list is replaced, not extended, with global ids first and then one id per
     * group. Groups follow HashMap iteration order, which is unspecified. Always returns true.
     */
    @Override
    public boolean processMediaSample(YYMediaSample sample, Object context) {

        //collect global filter
        sample.mApplyFilterIDs = new ArrayList<Integer>(collectActiveFilterIds(sample.mTimestampMs, globalFilterIds));

        for (List<Integer> filterIds : filterIdsByGroup.values()) {

            int selectFilterId = findActiveFilterId(sample.mTimestampMs, filterIds);
            if (selectFilterId != -1) {
                sample.mApplyFilterIDs.add(selectFilterId);

            }
        }

        deliverToDownStream(sample);
        return true;
    }

    /**
     * Scans from the most recently added id backwards, so the newest id with an enabled, in-range
     * parameter wins; returns -1 when none matches.
     */
    public int findActiveFilterId(long timeStamp, List<Integer> filterIds) {
        for (int i = filterIds.size() - 1; i >= 0; i--) {
            int filterId = filterIds.get(i);

            BaseFilter baseFilter = filterRegistry.get(filterId, DEFAULT_KEY);
            if (baseFilter != null) {

                FilterInfo2 filterInfo2 = baseFilter.getFilterInfo();
                if (filterInfo2 == null || filterInfo2.paramMap == null || filterInfo2.paramMap.isEmpty()) {
                    continue;
                }

                for (Map.Entry<Integer, FilterParameter> entry : filterInfo2.paramMap.entrySet()) {
                    FilterParameter value = entry.getValue();
                    long begin = value.startTime;
                    long end = value.endTime;

                    if (value.enabled && isInTimeRange(begin, end, timeStamp)) {
                        return filterId;
                    }
                }
            }


        }
        return -1;

    }


    /**
     * Unlike findActiveFilterId, this keeps every match, newest first, and adds an id once per
     * matching parameter, so an id with two enabled in-range parameters appears twice.
     */
    public List<Integer> collectActiveFilterIds(long timeStamp, List<Integer> filterIds) {
        List<Integer> resultList = new ArrayList<>();
        for (int i = filterIds.size() - 1; i >= 0; i--) {
            int filterId = filterIds.get(i);

            BaseFilter baseFilter = filterRegistry.get(filterId, DEFAULT_KEY);
            if (baseFilter != null) {

                FilterInfo2 filterInfo2 = baseFilter.getFilterInfo();
                if (filterInfo2 == null || filterInfo2.paramMap == null || filterInfo2.paramMap.isEmpty()) {
                    continue;
                }

                for (Map.Entry<Integer, FilterParameter> entry : filterInfo2.paramMap.entrySet()) {
                    FilterParameter value = entry.getValue();
                    long begin = value.startTime;
                    long end = value.endTime;

                    if (value.enabled && isInTimeRange(begin, end, timeStamp)) {
                        resultList.add(filterId);
                    }
                }
            }

        }
        return resultList;
    }

    // a range of -1 to -1 means the parameter applies at any time
    private boolean isInTimeRange(long start, long end, float curTime) {
        // Bounds are inclusive: with start 1000 and end 2000, a time of 2000 matches and 2001 does
        // not. Only when both bounds are -1 is the range unbounded; start -1 with end 500 is an
        // ordinary range.
        if (-1 == start && -1 == end) {
            return true;
        } else if (curTime >= start && curTime <= end) {
            return true;
        } else {
            return false;
        }
    }

}
