/*
 * Samples this process's proportional set size (total, native and Dalvik, in MB) through
 * Debug.MemoryInfo and reports it to the task's listeners, with all work queued on one executor
 * per task. start begins a sampler that adds a sample to a list and then re-queues itself every 10
 * seconds. end stops that chain, queues one last sample, and queues a task that averages the list
 * into "num", "nnum" and "dnum". watch reports a single immediate sample. watchOverFlow polls
 * every 30 seconds until total PSS passes a threshold, then reports the values along with a
 * detailed breakdown.
 */
package com.yy.mobile.perf.collect.controllers;

import android.os.Build;
import android.os.Debug;

import com.yy.mobile.perf.collect.Utils;
import com.yy.mobile.perf.executor.IQueueTaskExecutor;
import com.yy.mobile.perf.executor.PerfTaskExecutor;
import com.yy.mobile.perf.log.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class MemoryController extends AbstractPerfController {

    private static final String TAG = "MemoryController";

    public MemoryController(ICollectListener iListener) {
        super("memory", iListener);
    }

    @Override
    public AbstractMonitorTask createMonitorTask(String bussiness,
                                                 HashMap<String, String> perfMonitorConfig) {
        return new MemoryMonitorTask(bussiness, perfMonitorConfig);
    }

    private static class MemoryMonitorTask extends AbstractMonitorTask {

        /**
         * Delay in milliseconds between samples: 10 * 1000 = 10000 ms.
         */
        private static final int COLLECT_TIME_GAP = 10 * 1000;

        /**
         * Created lazily by getQueueTaskExecutor. It is volatile so that a reference assigned on
         * one thread is visible to the others.
         */
        private volatile IQueueTaskExecutor mQueueTaskExecutor;

        /**
         * Samples appended by addMemoryInfo and read by the averaging task that end queues. Both
         * run as queue tasks.
         */
        private ArrayList<MemoryInfo> mMemoryInfos = new ArrayList<MemoryController.MemoryMonitorTask.MemoryInfo>();

        /**
         * Set by end so that the sampler stops re-queuing itself. start clears it again.
         */
        private volatile boolean mEnded = false;

        private static final String DIR_NAME = "memory";

        /**
         * Default overflow threshold in MB, compared against the total PSS after the kB-to-MB
         * division in getMemoryInfo. It is used when the "overflownum" config value is missing or
         * not positive.
         */
        private static final int MEMORY_EXCEED_VALUE = 1024;

        private static final int DALVIK_MEMORY_EXCEED_VALUE = 350;

        public MemoryMonitorTask(String bussiness,
                                 HashMap<String, String> perfMonitorConfig) {
            super(bussiness, perfMonitorConfig);
        }

        /**
         * Every schedule and remove call goes through here, so all of the task's runnables share
         * one queue and removeTask can find entries that were queued earlier.
         */
        private IQueueTaskExecutor getQueueTaskExecutor() {
            if (mQueueTaskExecutor == null) {
                mQueueTaskExecutor = PerfTaskExecutor.instance().createAQueueExcuter();
            }
            return mQueueTaskExecutor;
        }

        /**
         * A single kept instance, so that cancle and end can remove its pending run by reference.
         */
        private PerfTaskExecutor.RunnableEx mAddMemoryInfo = new PerfTaskExecutor.RunnableEx() {

            @Override
            public void run() {
                addMemoryInfo();

            }
        };

        /**
         * Takes one sample, skipping it when invalid, then re-queues itself 10 s later unless the
         * task has ended or been cancelled. This keeps at most one pending run in the chain.
         */
        private void addMemoryInfo() {
            MemoryInfo memoryInfo = getMemoryBaseInfo();
            if (memoryInfo != null) {
                mMemoryInfos.add(memoryInfo);
            }
            if (!mEnded && !mCancled) {
                getQueueTaskExecutor().execute(mAddMemoryInfo, COLLECT_TIME_GAP);
            }
        }

        @Override
        public void start() {
            // Both flags are reset so that a task that was cancelled or ended can be started
            // again. The first sample runs with no delay.
            mCancled = false;
            mEnded = false;
            getQueueTaskExecutor().execute(mAddMemoryInfo, 0);
        }

        @Override
        public void cancle() {
            // Drops both pending chains before the base class marks the task cancelled, so neither
            // one fires again.
            getQueueTaskExecutor().removeTask(mAddMemoryInfo);
            getQueueTaskExecutor().removeTask(mWatchMemoryOverFlow);
            super.cancle();
        }

        @Override
        public void end() {
            // The flag is set before the pending run is removed. A sample that is already running
            // therefore sees mEnded and does not re-queue itself.
            mEnded = true;
            getQueueTaskExecutor().removeTask(mAddMemoryInfo);
            // 排在队列的最后。
            getQueueTaskExecutor().execute(mAddMemoryInfo, COLLECT_TIME_GAP);
            getQueueTaskExecutor().execute(new PerfTaskExecutor.RunnableEx() {

                @Override
                public void run() {
                    // A cancel that arrives after end was called suppresses the report.
                    if (mCancled) {
                        return;
                    }

                    HashMap<String, String> results = null;
                    // Averages use integer division. For example, samples of 100, 121 and 140 MB
                    // give 361 / 3 = 120. When there are no samples, results stays null and the
                    // listener receives null.
                    if (mMemoryInfos != null && mMemoryInfos.size() > 0) {
                        int totalPss = 0;
                        int nativePss = 0;
                        int dalvikPss = 0;
                        int num = 0;
                        for (MemoryInfo info : mMemoryInfos) {
                            totalPss += info.totalPss;
                            nativePss += info.nativePss;
                            dalvikPss += info.dalvikPss;
                            num++;
                        }
                        results = new HashMap<String, String>();
                        results.put("num", String.valueOf(totalPss / num));
                        results.put("nnum", String.valueOf(nativePss / num));
                        results.put("dnum", String.valueOf(dalvikPss / num));
                    }
                    if (mListener != null && !mCancled) {
                        mListener.onTaskEnded(mBussiness, mPerfMonitorConfig, results);
                    }

                }
            }, 0);

        }

        @Override
        public void watch() {
            // A single immediate sample with no history. The listener gets null when the reading
            // fails the validity check.
            getQueueTaskExecutor().execute(new PerfTaskExecutor.RunnableEx() {

                @Override
                public void run() {
                    HashMap<String, String> results = null;

                    MemoryInfo memoryInfo = getMemoryBaseInfo();
                    if (memoryInfo != null) {

                        int totalPss = memoryInfo.totalPss + 0;
                        int nativePss = memoryInfo.nativePss + 0;
                        int dalvikPss = memoryInfo.dalvikPss + 0;

                        results = new HashMap<String, String>();
                        results.put("num", String.valueOf(totalPss));
                        results.put("nnum", String.valueOf(nativePss));
                        results.put("dnum", String.valueOf(dalvikPss));
                    }
                    if (mWatchListener != null) {
                        mWatchListener.onWatchEnded(mBussiness, mPerfMonitorConfig, results);
                    }

                }
            }, 0);
        }

        /**
         * Polls every 30 s. The chain stops once watchOverflowInner reports an overflow or the
         * task is cancelled. With no overflow listener set, the method returns false, so polling
         * continues.
         */
        private PerfTaskExecutor.RunnableEx mWatchMemoryOverFlow = new PerfTaskExecutor.RunnableEx() {

            @Override
            public void run() {
                if (!mCancled && !watchOverflowInner()) {
                    getQueueTaskExecutor().execute(mWatchMemoryOverFlow, 30 * 1000);
                }
            }
        };

        @Override
        public void watchOverFlow() {
            super.watchOverFlow();

            // Removing the pending poll before queuing a new one keeps a single poll chain even
            // when watchOverFlow is called repeatedly.
            getQueueTaskExecutor().removeTask(mWatchMemoryOverFlow);
            getQueueTaskExecutor().execute(mWatchMemoryOverFlow, 0);

        }

        /**
         * Returns true only when the threshold is exceeded and a report is built. For example,
         * "overflownum" = "800" with a total PSS of 900 MB triggers a report, while a total of 800
         * does not.
         */
        public boolean watchOverflowInner() {
            if (mWatchOverFlowListener == null) {
                return false;
            }

            MemoryInfo memoryInfo = getMemoryInfo(true);
            if (memoryInfo != null) {

                int totalPss = memoryInfo.totalPss;
                int nativePss = memoryInfo.nativePss;
                int dalvikPss = memoryInfo.dalvikPss;
                int exceedValue = 0;
                if (mPerfMonitorConfig != null) {
                    exceedValue = Utils.strToInt(mPerfMonitorConfig.get("overflownum"));
                    Utils.strToInt(mPerfMonitorConfig.get("doverflownum"));
                }

                // A missing config, or a value of zero or below, falls back to 1024 MB.
                if (exceedValue <= 0) {
                    exceedValue = MEMORY_EXCEED_VALUE;
                }

                if (totalPss > exceedValue) {

                    HashMap<String, String> results = new HashMap<String, String>();
                    results.put("num", String.valueOf(memoryInfo.totalPss));
                    results.put("nnum", String.valueOf(memoryInfo.nativePss));
                    results.put("dnum", String.valueOf(memoryInfo.dalvikPss));
                    results.put("hprofpath", "");

                    String allInfoStr = null;
                    if (memoryInfo.memoryInfo != null) {
                        // On API 23 and later the full getMemoryStats map is sent as text. Older
                        // versions send only otherPss.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Map<String, String> map = memoryInfo.memoryInfo.getMemoryStats();
                            if (map != null) {
                                allInfoStr = map.toString();
                            }
                        } else {
                            allInfoStr = "other: " + memoryInfo.memoryInfo.otherPss;
                        }
                    }

                    if (allInfoStr != null && allInfoStr.length() > 0) {
                        results.put("allinfo", allInfoStr);
                    }
                    if (Utils.isApkDebugable()) {
                        Log.d(TAG, "overflow : " + results.toString());
                    }
                    if (mWatchOverFlowListener != null) {
                        mWatchOverFlowListener.onWatchOverFlowEnded(mBussiness, mPerfMonitorConfig, results);
                    }

                    return true;
                }
            }
            return false;
        }

        public MemoryInfo getMemoryInfo(boolean withMemoryInfo) {
            // Debug.getMemoryInfo fills in the PSS fields in kB. Each value is divided by 1024 and
            // truncated, so 153700 kB becomes 150 MB.
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);

            int dalvikPss = memoryInfo.dalvikPss;
            int nativePss = memoryInfo.nativePss;
            int totalPss = memoryInfo.getTotalPss();

            // Readings with a zero Dalvik or total PSS, or a negative native PSS, produce null.
            // Callers skip null readings.
            if (dalvikPss > 0 && totalPss > 0 && nativePss >= 0) {// valid

                MemoryInfo results = new MemoryInfo();

                results.dalvikPss = dalvikPss / 1024;
                results.totalPss = totalPss / 1024;
                results.nativePss = nativePss / 1024;
                if (Utils.isApkDebugable()) {
                    Log.d("CpuController", "totalPss:" + results.totalPss + " nativePss:"
                            + results.nativePss + " dalvikPss:" + results.dalvikPss);
                }

                // The raw object is kept only on request, for the detailed overflow text.
                if (withMemoryInfo) {
                    results.memoryInfo = memoryInfo;
                }

                return results;
            }

            return null;
        }

        public MemoryInfo getMemoryBaseInfo() {
            return getMemoryInfo(false);
        }

        /**
         * The three values are in MB. memoryInfo is null unless the sample was taken with
         * withMemoryInfo set to true.
         */
        private static class MemoryInfo {
            int totalPss;
            int dalvikPss;
            int nativePss;
            Debug.MemoryInfo memoryInfo;
        }

        /**
         * Deletes ".hprof" files in the memory directory that are older than 72 hours (72 * 3600 *
         * 1000 = 259,200,000 ms), or whose modification time reads as 0 or below. Any error is
         * logged and the cleanup stops.
         */
        public void deleteDumpHprofFiles() {
            long currTime = System.currentTimeMillis();
            File memoryDir = new File(Utils.getLocalPerfPath(), DIR_NAME);
            if (!memoryDir.isDirectory()) {
                return;
            }

            try {
                File[] files = memoryDir.listFiles();
                for (File f : files) {
                    if (f != null && f.getName() != null && f.getName().contains(".hprof")) {
                        if (f.lastModified() <= 0 || (currTime - f.lastModified()) > 72 * 3600 * 1000L) {
                            f.delete();
                        }
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "deleteDumpHprofFile", e);
            }
        }

        /**
         * Writes a heap dump named from the current date and time into the memory directory under
         * the perf path, creating the directory if needed. Returns the absolute path, or "" if the
         * dump throws IOException.
         */
        public String dumpHprof() {
            long currTime = System.currentTimeMillis();
            String perfPath = Utils.getLocalPerfPath();
            String name = Utils.getDateAndTime(currTime) + ".hprof";
            File memoryDir = new File(perfPath, DIR_NAME);
            if (!memoryDir.exists() || !memoryDir.isDirectory()) {
                memoryDir.mkdirs();
            }
            File hprofFile = new File(memoryDir, name);
            try {
                Debug.dumpHprofData(hprofFile.getAbsolutePath());
                Log.d(TAG, "dump hprof file done!");
            } catch (IOException e) {
                Log.d(TAG, "dump hprof file error " + e);
                return "";
            }
            return hprofFile.getAbsolutePath();
        }
    }
}
