/*
 * Forwards filter-change events from FilterCenter for one filter id to rules, each registered
 * under an integer key. The constructor registers this object with FilterCenter both as an
 * observer, on the given looper, and as the monitor for that id; release clears every rule and
 * undoes both registrations. Add, batch-add and modify events pick a rule by the filter's
 * mFilterType, and config updates arriving through process pick one by flag. Remove events find
 * their rule by comparing each rule's current FilterInfo2.filterId. The remaining observer
 * callbacks do nothing.
 */
package com.zalsaza.gpuimagefilter.filter;

import android.os.Looper;

import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.utils.FilterInfo2;
import com.zalsaza.gpuimagefilter.utils.FrameProcessor;
import com.zalsaza.gpuimagefilter.utils.QueryRequireSkillListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 滤镜监视器:定义滤镜的规则
 * 使用方法:重载MonitorRuleInterface实现自定义规则
 * 通过Map把特效类型和规则结合起来
 * 可以滤镜对象的增删改
 */
public class FilterMonitor extends FrameProcessor implements FilterCenter.FilterObserverInterface {

    /**
     * Callbacks a rule implements; getFilterInfo must return the info of the filter the rule
     * currently tracks, because remove events can only reach a rule through that value.
     */
    public interface MonitorRuleInterface {
        void onAdd(FilterInfo2 info);
        void onRemove(Integer _nType);
        void onModify(FilterInfo2 filterInfo2);
        void onFilterConfUpdate(Integer type, Object obj,FilterParameter modifyParam);
        FilterInfo2 getFilterInfo();
        void clear();
    }

    /**
     * Created on the first putRule; while it is null every event handler returns without doing
     * anything.
     */
    HashMap<Integer, MonitorRuleInterface> rules = null;   // 关联关系
    int filterId = -1;

    /**
     * Registers with FilterCenter before storing the id, so the observer is already live once the
     * constructor returns.
     */
    public FilterMonitor(Looper looper,Integer _nFilterId){
        FilterCenter.getInstance().addFilterObserver(this,looper,_nFilterId);
        FilterCenter.getInstance().addFilterMonitor(_nFilterId, this);
        filterId = _nFilterId;
    }

    /**
     * Calls clear on each rule before emptying the map, then unregisters from FilterCenter with
     * the same id used at construction.
     */
    public void release(){
        if(filterId != -1) {
            if(rules != null) {
                for (MonitorRuleInterface rule : rules.values()) {
                    rule.clear();
                }
                rules.clear();
            }
            FilterCenter.getInstance().removeFilterObserver(this,filterId);
            FilterCenter.getInstance().removeFilterMonitor(filterId);
        }
    }

    @Override
    public void process(int flag, Integer specialEffectId,Object obj,FilterParameter modifyParam){
        // Here the flag, not specialEffectId, selects the rule; with no rule for that flag the
        // update is dropped.
        if (rules == null || rules.get(flag) == null) {
            return;
           }
           rules.get(flag).onFilterConfUpdate(specialEffectId,obj,modifyParam);
        }

    /**
     * Each key holds one rule, so putting a second rule under the same key replaces the first.
     */
    public void putRule(Integer _nSpecialEffectId, MonitorRuleInterface r) {
        if (rules == null) {
            rules = new HashMap<Integer, MonitorRuleInterface>();
        }
        rules.put(_nSpecialEffectId, r);
    }

    @Override
    public void onFilterAdd(FilterInfo2 filterInfo, long lTimeStamp) {
        // Adds for types that have no registered rule are ignored.
        if (rules == null || rules.get(filterInfo.mFilterType) == null) {
            return;
        }
        rules.get(filterInfo.mFilterType).onAdd(filterInfo);
    }

    /**
     * Returns the map key of the matching rule, and callers then index rules with that value.
     * Comparison is by Integer reference, so ids outside the boxed cache may not match even when
     * equal. Returns -1 when nothing matches.
     */
    private Integer findRuleId(Integer _nFilterId) {
        // HashMap iteration order is unspecified, so when several rules track the same filter id,
        // which key is returned cannot be predicted.
        Iterator iter = rules.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            Integer key    = (Integer)entry.getKey();
            MonitorRuleInterface r  = (MonitorRuleInterface)entry.getValue();
            if (r.getFilterInfo() != null && r.getFilterInfo().filterId == _nFilterId) {
                return key;
            }
        }

        return -1;
    }

    @Override
    public void onFilterRemove(Integer _nFilterId, long lTimeStamp) {
        if (rules == null) {
            return ;
        }

        Integer nId = findRuleId(_nFilterId);
        // The rule is told about the removal first and then dropped from the map, so later events
        // for its type are ignored until putRule is called again.
        if (nId != -1 && rules.get(nId) != null) {
            rules.get(nId).onRemove(_nFilterId);
            rules.remove(nId);
        }
    }

    @Override
    public void onFilterModify(FilterInfo2 filterInfo, long lTimeStamp, boolean bHandleCache) {
        if (rules == null) {
            return;
        }

        // Only the rule keyed by the filter's type sees the change; nothing is matched by filter
        // id here.
        if (rules.get(filterInfo.mFilterType) != null) {
            rules.get(filterInfo.mFilterType).onModify(filterInfo);
        }
        return ;
    }

    @Override
    public void onFilterBatchAdd(ArrayList<FilterInfo2> filterInfoList, long lTimeStamp) {
        if (rules == null) {
            return ;
        }

        // Each entry is routed the same way as a single onFilterAdd, in list order.
        for (FilterInfo2 filterInfo : filterInfoList) {
            if (rules.get(filterInfo.mFilterType) != null) {
                rules.get(filterInfo.mFilterType).onAdd(filterInfo);
            }
        }
        return ;
    }

    @Override
    public void onFilterBatchModify(ArrayList<FilterInfo2> filterInfoList, long lTimeStamp) {

    }

    @Override
    public void onFilterBatchRemove(ArrayList<Integer> filterIdList, long lTimeStamp) {
        if (rules == null) {
            return ;
        }

        // Each id is matched and onRemove is called, but unlike onFilterRemove the rule stays in
        // the map.
        for (Integer _nFilterId : filterIdList) {
            Integer nId = findRuleId(_nFilterId);
            if (nId != -1 && rules.get(nId) != null) {
                rules.get(nId).onRemove(_nFilterId);
            }
        }
        return ;
    }

    @Override
    public void onFilterClearActions(long lTimeStamp) {

    }

    @Override
    public void onFilterRestoreActions(long lTimeStamp) {

    }

    @Override
    public void onFilterRequireSkillQuery(FilterInfo2 filterInfo, long lTimeStamp, QueryRequireSkillListener queryRequireSkillListener) {

    }

    @Override
    public void onCacheClear() {

    }

    @Override
    public void onFilterRestart(Integer _nFilterId, long lTimeStamp) {

    }
}
