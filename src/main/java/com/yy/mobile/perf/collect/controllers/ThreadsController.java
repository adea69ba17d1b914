/*
 * Counts this process's threads and reports them to the task's listeners, with all work queued on
 * one executor per task. The total is the number of entries in /proc/<pid>/task, the Dalvik count
 * is Thread.activeCount, and the native count is the difference. start stores a snapshot, and end
 * reports the current counts plus their change since that snapshot. watch reports the current
 * counts once. watchOverFlow polls every 20 seconds until the total passes a threshold, then adds
 * a per-name breakdown read from each thread's comm file.
 */
package com.yy.mobile.perf.collect.controllers;

import com.yy.mobile.perf.collect.Utils;
import com.yy.mobile.perf.executor.IQueueTaskExecutor;
import com.yy.mobile.perf.executor.PerfTaskExecutor;
import com.yy.mobile.perf.log.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

class ThreadsController extends AbstractPerfController {

    private static final String TAG = "ThreadsController";

    public ThreadsController(ICollectListener iListener) {
        super("threads", iListener);
    }

    @Override
    public AbstractMonitorTask createMonitorTask(String bussiness,
                                                 HashMap<String, String> perfMonitorConfig) {
        return new ThreadsMonitorTask(bussiness, perfMonitorConfig);
    }

    private static class ThreadsMonitorTask extends AbstractMonitorTask {

        public ThreadsMonitorTask(String bussiness,
                                  HashMap<String, String> perfMonitorConfig) {
            super(bussiness, perfMonitorConfig);
        }

        /**
         * Created lazily. The start, end, watch and overflow runnables all share this queue, which
         * lets removeTask find the pending poll.
         */
        private volatile IQueueTaskExecutor mQueueTaskExecutor;

        private IQueueTaskExecutor getQueueTaskExecutor() {
            if (mQueueTaskExecutor == null) {
                mQueueTaskExecutor = PerfTaskExecutor.instance().createAQueueExcuter();
            }
            return mQueueTaskExecutor;
        }

        /**
         * Written by the task that start queues and read by the task that end queues. If it is
         * still null when end's task runs, the delta keys are left out.
         */
        private volatile ThreadInfo mStartThreadInfo;

        @Override
        public void start() {
            // The cancel flag is cleared so that a cancelled task can be started again.
            mCancled = false;
            getQueueTaskExecutor().execute(new PerfTaskExecutor.RunnableEx() {

                @Override
                public void run() {
                    mStartThreadInfo = getThreadInfo();
                }
            }, 0);
        }

        @Override
        public void end() {
            // This is checked both here and inside the queued task, because a cancel can arrive
            // after the task is queued but before it runs.
            if (mCancled) {
                return;
            }

            getQueueTaskExecutor().execute(new PerfTaskExecutor.RunnableEx() {

                @Override
                public void run() {
                    if (mCancled) {
                        return;
                    }

                    ThreadInfo threadInfo = getThreadInfo();
                    HashMap<String, String> results = null;
                    if (threadInfo != null) {
                        results = new HashMap<String, String>();
                        results.put("num", String.valueOf(threadInfo.totalNum));
                        results.put("dnum", String.valueOf(threadInfo.dalvikNum));
                        results.put("nnum", String.valueOf(threadInfo.nativeNum));
                        // Deltas are current minus start. For example, 95 threads now and 80 at
                        // start gives numa = 15. A shrinking count gives a negative value.
                        if (mStartThreadInfo != null) {
                            results.put("numa", String.valueOf(threadInfo.totalNum
                                    - mStartThreadInfo.totalNum));
                            results.put("dnuma", String.valueOf(threadInfo.dalvikNum
                                    - mStartThreadInfo.dalvikNum));
                            results.put("nnuma", String.valueOf(threadInfo.nativeNum
                                    - mStartThreadInfo.nativeNum));
                        }
                    }
                    if (mListener != null && !mCancled) {
                        mListener.onTaskEnded(mBussiness, mPerfMonitorConfig, results);
                    }

                }
            }, 0);

        }

        @Override
        public void watch() {
            getQueueTaskExecutor().execute(new PerfTaskExecutor.RunnableEx() {

                @Override
                public void run() {
                    ThreadInfo threadInfo = getThreadInfo();
                    if (threadInfo == null) {
                        if (mWatchListener != null) {
                            mWatchListener.onWatchEnded(mBussiness, mPerfMonitorConfig, null);
                        }
                    } else {
                        // The keys match the ones end and the overflow report use, but there are
                        // no deltas because watch does not read the snapshot.
                        HashMap<String, String> results = new HashMap<String, String>(5);
                        results.put("num", String.valueOf(threadInfo.totalNum));
                        results.put("dnum", String.valueOf(threadInfo.dalvikNum));
                        results.put("nnum", String.valueOf(threadInfo.nativeNum));
                        if (mWatchListener != null) {
                            mWatchListener.onWatchEnded(mBussiness, mPerfMonitorConfig, results);
                        }
                    }
                }
            }, 0);
        }

        @Override
        public void cancle() {
            // Drops the pending overflow poll before the base class marks the task cancelled.
            getQueueTaskExecutor().removeTask(mWatchOverFlow);
            super.cancle();
        }

        /**
         * Polls every 20 s until watchOverflowInner reports an overflow or the task is cancelled.
         * With no overflow listener set, it keeps polling.
         */
        private PerfTaskExecutor.RunnableEx mWatchOverFlow = new PerfTaskExecutor.RunnableEx() {

            @Override
            public void run() {
                if (!mCancled && !watchOverflowInner()) {
                    getQueueTaskExecutor().execute(mWatchOverFlow, 20 * 1000);
                }
            }
        };

        @Override
        public void watchOverFlow() {
            super.watchOverFlow();

            // Removing the pending poll first keeps a single poll chain across repeated calls.
            getQueueTaskExecutor().removeTask(mWatchOverFlow);
            getQueueTaskExecutor().execute(mWatchOverFlow, 0);
        }

        /**
         * Default total-thread threshold, used when "overflownum" is missing or not positive.
         */
        private static final int THREADS_EXCEED_VALUE = 300;

        public boolean watchOverflowInner() {
            if (mWatchOverFlowListener == null) {
                return false;
            }

            ThreadInfo threadInfo = getThreadInfo();
            if (threadInfo != null) {

                int exceedValue = 0;
                if (mPerfMonitorConfig != null) {
                    exceedValue = Utils.strToInt(mPerfMonitorConfig.get("overflownum"));
                }

                if (exceedValue <= 0) {
                    exceedValue = THREADS_EXCEED_VALUE;
                }

                // The comparison is strict. With the default of 300, a total of 301 triggers a
                // report and 300 does not. "otdi" carries the per-name breakdown.
                if (threadInfo.totalNum > exceedValue) {
                    HashMap<String, String> results = new HashMap<String, String>();
                    results.put("num", String.valueOf(threadInfo.totalNum));
                    results.put("dnum", String.valueOf(threadInfo.dalvikNum));
                    results.put("nnum", String.valueOf(threadInfo.nativeNum));
                    results.put("otdi", String.valueOf(getThreadsDetailInfoStr(getThreadsDetailInfo())));
                    if (mWatchOverFlowListener != null) {
                        mWatchOverFlowListener.onWatchOverFlowEnded(mBussiness, mPerfMonitorConfig, results);
                    }

                    if (Utils.isApkDebugable()) {
                        Log.d(TAG, "overflow : " + results.toString());
                    }
                    return true;
                }
            }
            return false;
        }

        private static class ThreadInfo {
            int totalNum;
            int dalvikNum;
            int nativeNum;
        }

        /**
         * Each thread of the process appears as one entry in /proc/<pid>/task. Returns null when
         * that directory is missing or unreadable.
         */
        private static File getTasksParent() {
            String tasksPath = "/proc/" + PerfTaskExecutor.getPid() + "/task";
            File parent = new File(tasksPath);
            if (!parent.exists() || !parent.canRead()) {
                return null;
            }
            return parent;
        }

        private static ThreadInfo getThreadInfo() {
            ThreadInfo threadInfo = new ThreadInfo();
            // Thread.activeCount is an estimate of live threads in the calling thread's group,
            // which here is the executor's thread.
            threadInfo.dalvikNum = Thread.activeCount();
            File parent = getTasksParent();
            if (parent != null) {
                try {
                    // totalNum stays 0 when the directory is unavailable or listing throws.
                    // nativeNum then goes negative, for example 0 - 12 = -12.
                    threadInfo.totalNum = parent.list().length;
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
            // For example, 95 entries with 40 Java threads gives nativeNum = 55.
            threadInfo.nativeNum = threadInfo.totalNum - threadInfo.dalvikNum;
            if (Utils.isApkDebugable()) {
                Log.d("ThreadController", "totalNum:" + threadInfo.totalNum + " dalvikNum:" + threadInfo.dalvikNum + " nativeNum:"
                        + threadInfo.nativeNum);
            }
            return threadInfo;
        }

        /**
         * Counts threads by their name from comm. Names longer than two characters lose their last
         * two, so "pool-1-thread-1" and "pool-1-thread-2" both become "pool-1-thread" and count as
         * 2.
         */
        private static HashMap<String, Integer> getThreadsDetailInfo() {
            HashMap<String, Integer> info = new HashMap<String, Integer>();
            File parent = getTasksParent();
            File[] threadFiles = null;
            if (parent != null) {
                try {
                    threadFiles = parent.listFiles();
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
            if (threadFiles != null && threadFiles.length > 0) {
                for (File threadDir : threadFiles) {
                    String threadName = null;
                    try {
                        if (threadDir.exists()) {
                            File commFile = new File(threadDir.getAbsolutePath(), "comm");
                            threadName = Utils.readFirstLine(commFile);
                            if (threadName != null && threadName.length() > 2) {
                                threadName = threadName.substring(0, threadName.length() - 2);
                            }
                            if (threadName != null) {
                                if (info.containsKey(threadName)) {
                                    int count = info.get(threadName);
                                    count += 1;
                                    // If the count wraps past Integer.MAX_VALUE into a negative
                                    // value, it is reset to 1.
                                    if (count <= 0) {
                                        count = 1;
                                    }
                                    info.put(threadName, count);
                                } else {
                                    info.put(threadName, 1);
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            }
            return info;
        }

        /**
         * Formats each entry as "name:count\n" in HashMap iteration order and skips null or empty
         * names. An empty or null map gives "".
         */
        private static String getThreadsDetailInfoStr(HashMap<String, Integer> info) {
            if (info != null && info.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                Set<String> keys = info.keySet();
                for (String key : keys) {
                    if (key != null && key.length() != 0) {
                        stringBuilder.append(key);
                        stringBuilder.append(":");
                        stringBuilder.append(String.valueOf(info.get(key)));
                        stringBuilder.append("\n");
                    }
                }
                return stringBuilder.toString();
            }
            return "";
        }
    }

}
