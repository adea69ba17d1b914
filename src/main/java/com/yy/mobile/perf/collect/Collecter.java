/*
 * Collects per-business performance measurements and reports them to HiidoSDK. The outer class
 * stores the application, app id and version in EnvSettings statics, then forwards each call to a
 * private NormalCollecter. NormalCollecter keeps one controller per perf type. Controllers are
 * created lazily through Factory and shared by every business. Start, watch and overflow requests
 * go only to the controllers named by the config keys, while end, cancel and overflow-cancel go to
 * every controller created so far. Controllers answer through ICollectListener callbacks, which
 * look up the business in the item maps so its scode and statMap travel with the result into
 * addStat.
 */
package com.yy.mobile.perf.collect;

import android.app.Application;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.mobile.perf.collect.controllers.AbstractPerfController;
import com.yy.mobile.perf.collect.controllers.Factory;
import com.yy.mobile.perf.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Collecter {
    /**
     * The constructor writes process-wide statics, so a second Collecter overwrites what the first
     * one set; Utils.isApkDebugable reads sApplication from here.
     */
    public Collecter(Application application, String appId, String version) {
        EnvSettings.sAppId = appId;
        EnvSettings.sVersion = version;
        EnvSettings.sApplication = application;
        mNormalCollecter = new NormalCollecter();
    }

    /**
     * scode and statMap are later passed unchanged to HiidoSDK.reportSrcData; each perfConfigs key
     * is a perf type whose inner map goes to that type's controller.
     */
    public void startMonitor(int scode, String bussiness,
                             HashMap<String, HashMap<String, String>> perfConfigs,
                             HashMap<String, String> statMap) {
        mNormalCollecter.startMonitor(scode, bussiness, perfConfigs, statMap);
    }

    public void endMonitor(String bussiness) {
        mNormalCollecter.endMonitor(bussiness);
    }

    public void cancleMonitor(String bussiness) {
        mNormalCollecter.cancleMonitor(bussiness);
    }

    /**
     * Results from a watch come back through onWatchEnded and are reported with the item stored
     * here, independently of any startMonitor run for the same business.
     */
    public void watch(int scode, String bussiness,
                      HashMap<String, HashMap<String, String>> perfConfigs,
                      HashMap<String, String> statMap) {
        mNormalCollecter.watch(scode, bussiness, perfConfigs, statMap);
    }

    /**
     * Only one listener is held, so a later successful call replaces the earlier one.
     */
    public void catchOverFlow(IOverFlowListener listener,
                              HashMap<String, HashMap<String, String>> perfConfigs) {
        mNormalCollecter.monitorOverFlow(listener, perfConfigs);
    }

    public void cancleCatchOverFlow() {
        mNormalCollecter.cancleMonitorOverFlow();
    }

    /**
     * Invoked from NormalCollecter.onOverFlowCatched with the perf type, config and results a
     * controller supplied.
     */
    public interface IOverFlowListener {
        public void onOverFlowCatched(String perfType,
                                      HashMap<String, String> perfMonitorConfig,
                                      HashMap<String, String> results);
    }

    private NormalCollecter mNormalCollecter;

    /**
     * Owns the controllers and the per-business items, and is itself the ICollectListener handed
     * to every controller that Factory creates.
     */
    private static class NormalCollecter implements AbstractPerfController.ICollectListener {
        private static final String TAG = "NormalCollecter";

        public void startMonitor(int scode, String bussiness,
                                 HashMap<String, HashMap<String, String>> perfConfigs,
                                 HashMap<String, String> statMap) {
            // Empty or null input returns before any item is stored or any controller is created.
            if (bussiness == null || bussiness.length() == 0
                    || perfConfigs == null || perfConfigs.size() == 0)
                return;

            Item item = new Item(scode, bussiness, perfConfigs, statMap);

            // Any run already active for this business is cancelled on every existing controller
            // before the new item replaces the old one in the active map.
            cancleMonitor(bussiness);
            synchronized (mMonitorBussinessStats) {
                mMonitorBussinessStats.put(bussiness, item);
            }

            // Each config key selects or creates a controller; types for which Factory returns
            // null are skipped without notice.
            Iterator<String> itr = perfConfigs.keySet().iterator();
            String perfType = null;
            while (itr.hasNext()) {
                perfType = itr.next();
                AbstractPerfController controller = getController(perfType);
                if (controller != null) {
                    controller.startMonitor(bussiness, perfConfigs.get(perfType));
                }
            }
        }

        /**
         * Searches the shared list for a controller whose getType equals perfType and creates one
         * through Factory only on a miss, so each type normally maps to a single reused
         * controller.
         */
        private AbstractPerfController getController(String perfType) {
            AbstractPerfController controller = null;
            // A null type returns null without consulting Factory.
            if (perfType == null)
                return null;

            synchronized (mControllers) {
                if (mControllers.size() > 0) {
                    for (AbstractPerfController c : mControllers) {
                        if (Utils.equal(c.getType(), perfType)) {
                            controller = c;
                            break;
                        }
                    }
                }
            }
            if (controller == null) {
                controller = Factory.createController(perfType, this);
                if (controller != null) {
                    synchronized (mControllers) {
                        mControllers.add(controller);
                    }
                }
            }
            return controller;
        }

        public void endMonitor(String bussiness) {
            // Moves the item from the active map to the ended map; an unknown business leaves the
            // ended map unchanged, but controllers are still told to end.
            final Item item = mMonitorBussinessStats.get(bussiness);
            synchronized (mMonitorBussinessStats) {
                mMonitorBussinessStats.remove(bussiness);
            }
            if (item != null) {
                // The item is stored before the controllers are notified, so an onMonitorEnded
                // callback fired during c.endMonitor can already find its scode and statMap.
                synchronized (mMonitorEndedBussinessStats) {
                    mMonitorEndedBussinessStats.put(bussiness, item);
                }
            }

            synchronized (mControllers) {
                // A null business skips the controllers, although the map removal above has
                // already run.
                if (bussiness != null) {
                    if (mControllers.size() > 0) {
                        for (AbstractPerfController c : mControllers) {
                            c.endMonitor(bussiness);
                        }
                    }
                }
            }
        }

        /**
         * Unlike endMonitor, the item is dropped without being placed in the ended map.
         */
        public void cancleMonitor(String bussiness) {
            synchronized (mMonitorBussinessStats) {
                mMonitorBussinessStats.remove(bussiness);
            }

            synchronized (mControllers) {
                if (bussiness != null) {
                    if (mControllers.size() > 0) {
                        for (AbstractPerfController c : mControllers) {
                            c.cancleMonitor(bussiness);
                        }
                    }
                }
            }
        }

        /**
         * A new watch for the same business replaces the stored item; the controllers' earlier
         * watches are not cancelled first.
         */
        public void watch(int scode, String bussiness,
                          HashMap<String, HashMap<String, String>> perfConfigs,
                          HashMap<String, String> statMap) {
            if (bussiness == null || bussiness.length() == 0
                    || perfConfigs == null || perfConfigs.size() == 0)
                return;

            Item item = new Item(scode, bussiness, perfConfigs, statMap);
            synchronized (mWatchBussinessStats) {
                mWatchBussinessStats.put(bussiness, item);
            }

            Iterator<String> itr = perfConfigs.keySet().iterator();
            String perfType;
            while (itr.hasNext()) {
                perfType = itr.next();
                AbstractPerfController controller = getController(perfType);
                if (controller != null) {
                    controller.watch(bussiness, perfConfigs.get(perfType));
                }
            }
        }

        /**
         * Volatile because it is written by monitorOverFlow and read in onOverFlowCatched, which
         * controllers may call from another thread.
         */
        private volatile IOverFlowListener mOverFlowListener;

        public void monitorOverFlow(IOverFlowListener listener,
                                    HashMap<String, HashMap<String, String>> perfConfigs) {
            // With a null listener or empty configs, the previous listener stays in place.
            if (perfConfigs == null || perfConfigs.size() == 0
                    || listener == null)
                return;
            mOverFlowListener = listener;
            Iterator<String> itr = perfConfigs.keySet().iterator();
            String perfType;
            while (itr.hasNext()) {
                perfType = itr.next();
                AbstractPerfController controller = getController(perfType);
                if (controller != null) {
                    controller.monitorOverFlow(perfConfigs.get(perfType));
                }
            }
        }

        /**
         * Reaches every controller created so far, not only those started by monitorOverFlow.
         */
        public void cancleMonitorOverFlow() {
            synchronized (mControllers) {
                if (mControllers.size() > 0) {
                    for (AbstractPerfController c : mControllers) {
                        c.cancleMonitorOverFlow();
                    }
                }
            }
        }

        /**
         * Each collection is guarded by synchronizing on itself; the three maps are keyed by
         * business name.
         */
        private final ArrayList<AbstractPerfController> mControllers = new ArrayList<AbstractPerfController>();
        private HashMap<String, Item> mWatchBussinessStats = new HashMap<String, Item>();
        private HashMap<String, Item> mMonitorBussinessStats = new HashMap<String, Item>();
        private HashMap<String, Item> mMonitorEndedBussinessStats = new HashMap<String, Item>();

        /**
         * Holds the caller's arguments by reference, so later changes to the caller's maps show up
         * in reported statMaps.
         */
        private static class Item {
            public int scode;
            public String bussiness;
            public HashMap<String, HashMap<String, String>> perfConfigs;
            public HashMap<String, String> statMap;

            public Item(int scode, String bussiness,
                        HashMap<String, HashMap<String, String>> perfConfigs,
                        HashMap<String, String> statMap) {
                this.scode = scode;
                this.bussiness = bussiness;
                this.perfConfigs = perfConfigs;
                this.statMap = statMap;
            }
        }

        /**
         * The start and cancel callbacks only log, and only when the app is debuggable.
         */
        @Override
        public void onMonitorStarted(String perfType, String bussiness,
                                     HashMap<String, String> perfMonitorConfig) {
            if (Utils.isApkDebugable())
                Log.d(TAG, "onMonitorStarted perfType:" + perfType
                        + " bussiness:" + bussiness + " perfMonitorConfig:"
                        + (perfMonitorConfig != null ? perfMonitorConfig.toString() : "null"));
        }

        @Override
        public void onMonitorCancled(String perfType, String bussiness,
                                     HashMap<String, String> perfMonitorConfig) {
            if (Utils.isApkDebugable())
                Log.d(TAG, "onMonitorCancled perfType:" + perfType
                        + " bussiness:" + bussiness + " perfMonitorConfig:"
                        + (perfMonitorConfig != null ? perfMonitorConfig.toString() : "null"));
        }

        @Override
        public void onMonitorEnded(String perfType, String bussiness,
                                   HashMap<String, String> perfMonitorConfig,
                                   HashMap<String, String> results) {
            if (Utils.isApkDebugable())
                Log.d(TAG, "onMonitorEnded perfType:" + perfType
                        + " bussiness:" + bussiness + " results:"
                        + (results != null ? results.toString() : "null") + " perfMonitorConfig:"
                        + (perfMonitorConfig != null ? perfMonitorConfig.toString() : "null"));
            // The item stays in the ended map after reporting, so a later result for the same
            // business reuses its scode and statMap.
            final Item item = mMonitorEndedBussinessStats.get(bussiness);
            if (item != null) {
                MetricsStatHelper.addMonitorStat(item.scode, perfType, bussiness,
                        perfMonitorConfig, results, item.statMap);
            }
        }

        @Override
        public void onOverFlowCatched(String perfType,
                                      HashMap<String, String> perfMonitorConfig,
                                      HashMap<String, String> results) {
            // Overflow results are dropped when monitorOverFlow never succeeded.
            if (mOverFlowListener != null) {
                mOverFlowListener.onOverFlowCatched(perfType, perfMonitorConfig,
                        results);
            }
        }

        @Override
        public void onWatchEnded(String perfType, String bussiness,
                                 HashMap<String, String> perfMonitorConfig,
                                 HashMap<String, String> results) {
            if (Utils.isApkDebugable())
                Log.d(TAG, "onWatchEnded perfType:" + perfType + " bussiness:"
                        + bussiness + " results:"
                        + (results != null ? results.toString() : "null") + " perfMonitorConfig:"
                        + (perfMonitorConfig != null ? perfMonitorConfig.toString() : "null"));

            // A result for a business that was never watched finds no item and is not reported.
            final Item watchItem = mWatchBussinessStats.get(bussiness);
            if (watchItem != null) {
                MetricsStatHelper.addWatchStat(watchItem.scode, perfType, bussiness,
                        perfMonitorConfig, results, watchItem.statMap);
            }
        }

        /**
         * Both public entry points share the same reporting path and differ only in which callback
         * uses them.
         */
        private static class MetricsStatHelper {
            public static void addMonitorStat(final int scode, final String perfType, final String bussiness,
                                              final HashMap<String, String> perfMonitorConfig,
                                              final HashMap<String, String> results, final HashMap<String, String> statMap) {
                addStat(scode, perfType, bussiness, perfMonitorConfig, results, statMap);
            }

            public static void addWatchStat(final int scode, final String perfType, final String bussiness,
                                            final HashMap<String, String> perfMonitorConfig,
                                            final HashMap<String, String> results, final HashMap<String, String> statMap) {
                addStat(scode, perfType, bussiness, perfMonitorConfig, results, statMap);
            }

            /**
             * Picks one result key per perf type: cpu uses "usp", flow uses "tlbytes", and memory
             * and threads use "num"; any other type leaves the value at -1 and reports nothing.
             * For example, flow with results {tlbytes=2048} reports 2048.
             */
            private static void addStat(final int scode, final String perfType, final String bussiness,
                                        final HashMap<String, String> perfMonitorConfig,
                                        final HashMap<String, String> results, final HashMap<String, String> statMap) {
                if (results == null || results.size() <= 0)
                    return;

                String tempStrValue = null;
                if (Utils.equal(perfType, "cpu")) {
                    tempStrValue = results.get("usp");
                } else if (Utils.equal(perfType, "flow")) {
                    tempStrValue = results.get("tlbytes");
                } else if (Utils.equal(perfType, "memory")) {
                    tempStrValue = results.get("num");
                } else if (Utils.equal(perfType, "threads")) {
                    tempStrValue = results.get("num");
                }

                // -1 marks "no value", so a missing key, an empty string, a non-numeric string
                // that throws and is logged, or a literal "-1" all end without a report.
                long value = -1;
                if (tempStrValue != null && tempStrValue.length() > 0) {
                    try {
                        value = Long.valueOf(tempStrValue);
                    } catch (Exception e) {
                        Log.e("MetricsStatHelper", e, "data error!");
                    }
                }

                if (value == -1)
                    return;

                Log.d("MetricsStatHelper", "scode:" + scode + " addStat business:" + bussiness + " perfType:" + perfType
                        + " value:" + value);
                // Sends one value per perf type under the caller's scode, with the business as the
                // second argument and statMap as extra fields.
                HiidoSDK.instance().reportSrcData(scode, bussiness, perfType, value, statMap);
            }

        }
    }
}
