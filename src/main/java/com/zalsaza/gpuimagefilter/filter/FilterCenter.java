/*
 * Process-wide registry of filter sessions and their nodes. Node data lives in a store keyed by
 * session id (the filterId argument) and then by node id. This object keeps the sessions, the
 * listeners, the observers and, per filter type, the parameter class last seen. A change to a
 * session's nodes first goes to its IFilterInfoListeners, called at once on the caller's thread.
 * It then goes to its observers, each posted to the Handler of the looper it registered with. A
 * node must exist through addParameter before addFilter or updateFilter can give it parameters.
 */
package com.zalsaza.gpuimagefilter.filter;

import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.utils.FilterInfo;
import com.zalsaza.gpuimagefilter.utils.FilterInfo2;
import com.zalsaza.gpuimagefilter.utils.FilterParamStore;
import com.zalsaza.gpuimagefilter.utils.IFilterInfoListener;
import com.zalsaza.gpuimagefilter.utils.IdGenerator;
import com.zalsaza.gpuimagefilter.utils.VersionedResult;

import android.os.Handler;
import android.os.Looper;

import com.zalsaza.gpuimagefilter.utils.QueryRequireSkillListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the filter nodes of every session and their parameters; sessions reach it through
 * FilterSession. A node is made with its filter type, tag and z order, then gets parameters.
 */
public class FilterCenter {
    private static final FilterCenter INSTANCE = new FilterCenter();

    /**
     * Methods that touch only the store run without taking this object's lock.
     */
    private final FilterParamStore<Integer, FilterInfo2> store = new FilterParamStore<>();
    private final Map<Integer, FilterSession> sessions = new HashMap<>();
    private final Map<Integer, List<IFilterInfoListener>> listeners = new HashMap<>();
    /**
     * Holds the FilterInfo last recorded by addFilter for each filter type; a later parameter of
     * another class for the same type replaces it.
     */
    private final Map<Integer, FilterInfo> filterInfos = new HashMap<>();
    /**
     * One counter serves all sessions and starts at 0, so node ids are unique across sessions
     * within the process.
     */
    private final AtomicInteger nodeIdCounter = new AtomicInteger(0);
    private FilterSession defaultSession;
    /**
     * For each session id, maps each observer to the Handler of its looper; adding the same
     * observer again only replaces its Handler.
     */
    private final Map<Integer, Map<FilterObserverInterface, Handler>> observers = new HashMap<>();
    private final Map<Integer, FilterMonitor> monitors = new HashMap<>();

    /** Told of each change to a session's nodes, on the looper it was added with. */
    public interface FilterObserverInterface {
        void onFilterAdd(FilterInfo2 filterInfo, long lTimeStamp);
        void onFilterRemove(Integer _nFilterId, long lTimeStamp);
        void onFilterModify(FilterInfo2 filterInfo, long lTimeStamp, boolean bHandleCache);
        void onFilterBatchAdd(ArrayList<FilterInfo2> filterInfoList, long lTimeStamp);
        void onFilterBatchModify(ArrayList<FilterInfo2> filterInfoList, long lTimeStamp);
        void onFilterBatchRemove(ArrayList<Integer> filterIdList, long lTimeStamp);
        void onFilterClearActions(long lTimeStamp);
        void onFilterRestoreActions(long lTimeStamp);
        void onFilterRequireSkillQuery(FilterInfo2 filterInfo, long lTimeStamp, QueryRequireSkillListener listener);
        void onCacheClear();
        void onFilterRestart(Integer _nFilterId, long lTimeStamp);
    }

    private interface ObserverCall {
        void run(FilterObserverInterface observer, long timeStamp);
    }

    public synchronized void addFilterObserver(FilterObserverInterface observer, Looper looper, int filterId) {
        Map<FilterObserverInterface, Handler> map = observers.get(filterId);
        if (map == null) {
            map = new HashMap<>();
            observers.put(filterId, map);
        }
        map.put(observer, new Handler(looper));
    }

    public synchronized void removeFilterObserver(FilterObserverInterface observer, int filterId) {
        Map<FilterObserverInterface, Handler> map = observers.get(filterId);
        if (map != null) {
            map.remove(observer);
        }
    }

    public synchronized void addFilterMonitor(int filterId, FilterMonitor monitor) {
        monitors.put(filterId, monitor);
    }

    public synchronized void removeFilterMonitor(int filterId) {
        monitors.remove(filterId);
    }

    private void notifyObservers(int filterId, final ObserverCall call) {
        // The time is taken once before posting, so every observer of one change sees the same
        // timestamp, even if its looper runs the call later.
        final long timeStamp = System.currentTimeMillis();
        synchronized (this) {
            Map<FilterObserverInterface, Handler> map = observers.get(filterId);
            if (map == null) {
                return;
            }
            // Posting does not wait for the call to run. A removal after posting does not cancel a
            // call already queued, because the runnable holds the entry.
            for (final Map.Entry<FilterObserverInterface, Handler> e : map.entrySet()) {
                e.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        call.run(e.getKey(), timeStamp);
                    }
                });
            }
        }
    }

    public static FilterCenter getInstance() {
        return INSTANCE;
    }

    public synchronized FilterSession createFilterSession() {
        FilterSession session = new FilterSession(IdGenerator.nextSessionId());
        sessions.put(session.getFilterId(), session);
        return session;
    }

    /** The shared session of the player and the recorder, made on first use. */
    public synchronized FilterSession getFilterSession() {
        // A default session dropped by removeFilter no longer appears in sessions, so a new one
        // with a fresh id takes its place.
        if (defaultSession == null || !sessions.containsKey(defaultSession.getFilterId())) {
            defaultSession = createFilterSession();
        }
        return defaultSession;
    }

    /** The session with that id; one with no id (-1) when there is none. */
    public synchronized FilterSession getFilterSession(int filterId) {
        FilterSession session = sessions.get(filterId);
        // The -1 session is never stored, so each miss yields a new, unregistered object.
        return session != null ? session : new FilterSession(-1);
    }

    public synchronized void addFilterInfoListener(IFilterInfoListener listener, int filterId) {
        List<IFilterInfoListener> list = listeners.get(filterId);
        if (list == null) {
            // Copy-on-write lets notifyChanged iterate outside the lock while listeners are being
            // added.
            list = new CopyOnWriteArrayList<>();
            listeners.put(filterId, list);
        }
        if (listener != null) {
            list.add(listener);
        }
    }

    private void notifyChanged(int filterId) {
        List<IFilterInfoListener> list;
        synchronized (this) {
            // Only the list is read under the lock. Listeners then run on the caller's thread
            // without holding this object's monitor.
            list = listeners.get(filterId);
        }
        if (list != null) {
            for (IFilterInfoListener l : list) {
                l.onFilterInfoChanged(filterId);
            }
        }
    }

    /** Makes a node of the filter type; returns its id. */
    public int addParameter(int filterType, String tag, int zOrder, int filterId) {
        // The first node of the process gets 0 and the next gets 1, whichever session each belongs
        // to.
        int nodeId = nodeIdCounter.getAndIncrement();
        final FilterInfo2 node = new FilterInfo2(nodeId, filterType, tag, zOrder);
        store.putFilter(filterId, nodeId, node);
        notifyChanged(filterId);
        notifyObservers(filterId, (o, t) -> o.onFilterAdd(node, t));
        return nodeId;
    }

    public int addParameterValue(int filterType, String tag, int filterId) {
        return addParameter(filterType, tag, 0, filterId);
    }

    /** Ids of the nodes with that tag; with excludeDisabled, not those whose parameters are all off. */
    public List<Integer> findFilterIds(String tag, int filterId, boolean excludeDisabled) {
        List<Integer> ids = new ArrayList<>();
        List<FilterInfo2> nodes = store.getFilters(filterId);
        if (nodes == null) {
            return ids;
        }
        for (FilterInfo2 node : nodes) {
            // A null tag matches nothing. With excludeDisabled set, a node is dropped only when
            // isEnabled returns false.
            if (tag != null && tag.equals(node.tag) && !(excludeDisabled && !isEnabled(node))) {
                ids.add(node.filterId);
            }
        }
        return ids;
    }

    /**
     * A node counts as enabled if any of its parameters is on or it has none: {off, on} is
     * enabled, {off, off} is not, and an empty node is.
     */
    private static boolean isEnabled(FilterInfo2 node) {
        for (FilterParameter p : node.paramMap.values()) {
            if (p.enabled) {
                return true;
            }
        }
        return node.paramMap.isEmpty();
    }

    public boolean removeParameter(int nodeId, int filterId) {
        boolean removed = store.removeFilter(filterId, nodeId);
        // Listeners are told even when nothing was removed; observers are told only when the store
        // removed a node.
        notifyChanged(filterId);
        if (removed) {
            notifyObservers(filterId, (o, t) -> o.onFilterRemove(nodeId, t));
        }
        return removed;
    }

    public void enableFilter(int filterId) {
        setEnabled(filterId, true);
    }

    public void disableFilter(int filterId) {
        setEnabled(filterId, false);
    }

    /**
     * Switches every parameter of every node in the session at once. Observers then get a single
     * restore-actions call for enable or clear-actions call for disable, not one call per node.
     */
    private void setEnabled(int filterId, final boolean enabled) {
        List<FilterInfo2> nodes = store.getFilters(filterId);
        if (nodes != null) {
            for (FilterInfo2 node : nodes) {
                for (FilterParameter p : node.paramMap.values()) {
                    p.enabled = enabled;
                }
            }
        }
        notifyChanged(filterId);
        notifyObservers(filterId, (o, t) -> {
            if (enabled) {
                o.onFilterRestoreActions(t);
            } else {
                o.onFilterClearActions(t);
            }
        });
    }

    public void removeFilter(int filterId) {
        // Drops the session's node data and its registration. Listeners are told, but observers
        // get no call.
        store.removeWindow(filterId);
        synchronized (this) {
            sessions.remove(filterId);
        }
        notifyChanged(filterId);
    }

    /** Adds the parameter to the node; returns its id, or -1 when there is no such node. */
    public int addFilter(int nodeId, FilterParameter param, int filterId) {
        VersionedResult<FilterInfo2> r = store.addParameter(filterId, param, nodeId);
        // When the store reports no such node, nothing is recorded or sent.
        if (!r.valid) {
            return -1;
        }
        synchronized (this) {
            // A filter type whose nodes never received a parameter has no entry, so getFilterInfo
            // returns null for it.
            FilterInfo info = new FilterInfo();
            info.filterType = r.data.mFilterType;
            info.parameterClass = param.getClass();
            filterInfos.put(info.filterType, info);
        }
        notifyChanged(filterId);
        // The node is read back after the change, so observers get it with the new parameter in
        // place.
        final FilterInfo2 node = store.getFilter(filterId, nodeId);
        notifyObservers(filterId, (o, t) -> o.onFilterModify(node, t, false));
        return param.parameterId;
    }

    /** Takes the parameter's values into the node's parameter of the same id. */
    public int updateFilter(int nodeId, FilterParameter param, int filterId) {
        // The parameter to overwrite is found by the id carried on param itself;
        // updateFilterParameter takes that id separately.
        VersionedResult<FilterInfo2> r = store.updateParameter(filterId, param.parameterId, param, nodeId);
        if (!r.valid) {
            return -1;
        }
        notifyChanged(filterId);
        final FilterInfo2 node = store.getFilter(filterId, nodeId);
        notifyObservers(filterId, (o, t) -> o.onFilterModify(node, t, false));
        return param.parameterId;
    }

    /**
     * Takes the parameter's values into the node's parameter parameterId without telling the
     * observers: a source hands its handler back this way from inside their callbacks.
     */
    public int updateFilterParameter(int nodeId, int parameterId, FilterParameter param, int filterId) {
        // Makes no listener or observer call, so an observer callback can use it without starting
        // another round of notifications.
        return store.updateParameter(filterId, parameterId, param, nodeId).valid ? parameterId : -1;
    }

    public FilterInfo2 getFilterNode(Integer nodeId, int filterId) {
        return store.getFilter(filterId, nodeId);
    }

    public ArrayList<FilterInfo2> getFilterNodes(int filterId) {
        // findFilterIds and setEnabled treat a null result here as a session with no nodes.
        return store.getFilters(filterId);
    }

    /** The parameter class that filters of the type were given. */
    public synchronized FilterInfo getFilterInfo(int filterType) {
        return filterInfos.get(filterType);
    }
}
