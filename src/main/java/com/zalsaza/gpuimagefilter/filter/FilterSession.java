/*
 * FilterSession is a per-session handle that passes each call to the FilterCenter singleton
 * together with its filterId. Every method except getFilterId first checks that filterId is not
 * -1. Otherwise it does nothing or returns -1, null or false. addFilter and updateFilter also
 * write the id returned by the center into the caller's parameter. getFilterConfig collects the
 * session's nodes whose first parameter is enabled and builds them into one config string.
 */
package com.zalsaza.gpuimagefilter.filter;

import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.utils.FilterConfigBuilder;
import com.zalsaza.gpuimagefilter.utils.FilterInfo2;
import com.zalsaza.gpuimagefilter.utils.IFilterInfoListener;
import com.zalsaza.toolbox.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * FilterSession一般是调用FilterCneter接口的入口，在创建Session后，就可以对Session内的FilterNode相关进行调用
 */

public class FilterSession {

    /**
     * -1 marks a session without a valid id; every forwarding method tests for it.
     */
    public int filterId = -1;

    /**
     * Package-private, so sessions are created inside this package, as FilterCenter does for
     * FilterHandle.
     */
    FilterSession(int _filterId){
        this.filterId = _filterId;
    }

    public int getFilterId(){
        return filterId;
    }

    public void addFilterInfoListener(IFilterInfoListener _listener) {
        if(filterId != -1){
            FilterCenter.getInstance().addFilterInfoListener(_listener, filterId);
        }
    }

    public int addParameter(int _nodeId, String _tag, int _opType) {
        if(filterId != -1){
            return FilterCenter.getInstance().addParameter(_nodeId, _tag, _opType, filterId);
        }
        return -1;
    }

    public int addParameterValue(int _nodeId, String _tag) {
        if(filterId != -1){
            return FilterCenter.getInstance().addParameterValue( _nodeId, _tag, filterId);
        }
        return -1;
    }

    public List<Integer> findFilterIds(String _tag, boolean _excludeDisabledNodes) {
        if(filterId != -1){
            return FilterCenter.getInstance().findFilterIds(_tag, filterId, _excludeDisabledNodes);
        }
        return null;
    }

    /**
     * 从默认链表上找到对应的filter并删除
     */
    public boolean removeParameter(int _nodeId) {
        if(filterId != -1){
            return FilterCenter.getInstance().removeParameter(_nodeId, filterId);
        }
        return false;
    }

    public void enableFilter() {
        if(filterId != -1){
            FilterCenter.getInstance().enableFilter(filterId);
        }
    }

    public void disableFilter() {
        if(filterId != -1){
            FilterCenter.getInstance().disableFilter(filterId);
        }
    }

    public void removeFilter() {
        if(filterId != -1){
            FilterCenter.getInstance().removeFilter(filterId);
        }
    }

    public int addFilter(int _nodeId, FilterParameter _param) {
        if(filterId != -1){
            // The id returned by the center is stored in the parameter, so the caller's object
            // carries it for later updates.
            _param.parameterId = FilterCenter.getInstance().addFilter(_nodeId, _param, filterId);
            return _param.parameterId;
        }
        return -1;
    }

    public int updateFilter(int _nodeId, FilterParameter _param) {
        if(filterId != -1){
            // As with addFilter, the id from the center is written back into the parameter.
            _param.parameterId = FilterCenter.getInstance().updateFilter(_nodeId, _param, filterId);
            return _param.parameterId;
        }
        return -1;
    }

    public List<FilterParameter> getFilterParams(int _nodeId) {
        if(filterId != -1){
            FilterInfo2 filterNode = getFilterNode(_nodeId);
            if(filterNode != null){
                return filterNode.getFilterParameters();
            }
        }
        return null;
    }

    public FilterInfo2 getFilterNode(Integer _nodeId) {
        if(filterId != -1){
            return FilterCenter.getInstance().getFilterNode(_nodeId, filterId);
        }
        return null;
    }

    public String getFilterConfig() {
        if(filterId != -1){
            FilterConfigBuilder sb = new FilterConfigBuilder();
            // The center's node list is walked in its own order, and null entries are skipped.
            ArrayList<FilterInfo2> filters = FilterCenter.getInstance().getFilterNodes(filterId);
            if (filters != null) {
                ListIterator<FilterInfo2> iterator = filters.listIterator();
                while (iterator.hasNext()) {
                    FilterInfo2 filterInfo = iterator.next();
                    if (filterInfo == null) {
                        continue;
                    }
                    // If getFilterParams returns null for a node, get(0) throws; the catch logs it
                    // and moves on to the next node.
                    try {
                        FilterParameter param = getFilterParams(filterInfo.filterId).get(0);
                        if (param == null) {
                            continue;
                        }
                        // Only nodes whose first parameter is enabled go into the config.
                        if (param.enabled) {
                            sb.addFilterInfo(filterInfo);
                        }
                    } catch (Exception e) {
                        Logger2.error(this, "getFilterConfig exception:" + e.getMessage());
                    }
                }
            }
            String filterConfig = sb.build();
            // Logs how many nodes were added to the builder, not how many the session holds.
            Logger2.debug(this, "getFilterConfig: filter num of this session=" + sb.filterInfoList.size());
            return filterConfig;
        }
        return null;
    }
}
