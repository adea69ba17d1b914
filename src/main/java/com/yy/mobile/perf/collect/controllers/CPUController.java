/*
 * Measures CPU usage from the counters in /proc/stat for the cpu perf type. Each CPUMonitorTask
 * samples the counters on a lazily created queue executor. start stores a first sample, end takes
 * a second one and reports the busy share of the elapsed jiffies as usp, and watch reports the
 * busy share since boot from a single sample. For end, the cancel flag is checked before
 * scheduling, inside the runnable, while reading the file and before the callback, so a canceled
 * task reports nothing from end.
 */
package com.yy.mobile.perf.collect.controllers;

import com.yy.mobile.perf.collect.Utils;
import com.yy.mobile.perf.executor.IQueueTaskExecutor;
import com.yy.mobile.perf.executor.PerfTaskExecutor;
import com.yy.mobile.perf.log.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CPU监控
 */
class CPUController extends AbstractPerfController{

    /**
     * Holds sums over every line of /proc/stat that starts with cpu: totalJiffies adds all
     * counters, totalIdle adds only the idle column, and cpuNum counts the lines read.
     */
    private static class CPUInfo{
        long totalJiffies;
        long totalIdle;
        int cpuNum;
    }
    
    private static class CPUMonitorTask extends AbstractMonitorTask{

        /**
         * Created on first use and then kept, so the start, end and watch runnables of one task
         * all go to the same executor.
         */
        private volatile IQueueTaskExecutor mQueueTaskExecutor;
        
        private IQueueTaskExecutor getQueueTaskExecutor(){
            if(mQueueTaskExecutor==null){
                mQueueTaskExecutor = PerfTaskExecutor.instance().createAQueueExcuter();
            }
            return mQueueTaskExecutor;
        }
        
        public CPUMonitorTask(String business, HashMap<String, String> configs) {
            super(business, configs);
        }

        /**
         * Written by the runnable that start schedules and read by the one that end schedules. It
         * stays null if the start sample was canceled or never ran.
         */
        private volatile CPUInfo mStartCpuInfo;
        
        @Override
        public void start() {
            // 先获取CPU数据
            mCancled = false; // 重新复位标志
            // The first sample is taken asynchronously, and end relies on it having been stored in
            // mStartCpuInfo.
            getQueueTaskExecutor().execute(new PerfTaskExecutor.RunnableEx(){

                @Override
                public void run() {
                    mStartCpuInfo = getCPUInfo();
                }
                
            }, 0);
        }

        @Override
        public void end() {
            // A canceled task schedules nothing, so no ended callback is sent.
            if(mCancled){
                return;
            }
            // 计算差值
            getQueueTaskExecutor().execute(new PerfTaskExecutor.RunnableEx(){

                @Override
                public void run() {
                    // Checked again because cancle may have been called after end queued this
                    // runnable.
                    if(mCancled){
                        return;
                    }
                    CPUInfo endCPuInfo = getCPUInfo();
                    HashMap<String,String> datas = null;
                    // If either sample is missing, datas stays null and the listener receives null
                    // instead of a usp entry.
                    if(mStartCpuInfo!=null && endCPuInfo!=null){
                        int s = -1;
                        // Guards against zero totals and against division by zero when no jiffies
                        // elapsed. In those cases usp is reported as -1.
                        if(mStartCpuInfo.totalJiffies>0 && endCPuInfo.totalJiffies>0 
                                && endCPuInfo.totalJiffies!=mStartCpuInfo.totalJiffies){
                            // Computes the busy delta over the total delta as a percentage. For
                            // example, start total 1000 idle 600 and end total 1200 idle 700 give
                            // ((1200-700)-(1000-600))*100/200 = 50.
                            s = (int)((endCPuInfo.totalJiffies - endCPuInfo.totalIdle - (mStartCpuInfo.totalJiffies - mStartCpuInfo.totalIdle))*100/(endCPuInfo.totalJiffies - mStartCpuInfo.totalJiffies));
                        }
                        datas = new HashMap<String,String>(5);
                        datas.put("usp", String.valueOf(s));
                    }
                    // The flag is checked once more because reading the file takes time and a
                    // cancel can arrive meanwhile.
                    if(mListener!=null && !mCancled) mListener.onTaskEnded(mBussiness, mPerfMonitorConfig, datas);
                }
                
            }, 0);
        }

        @Override
        public void watch() {
            getQueueTaskExecutor().execute(new PerfTaskExecutor.RunnableEx(){

                @Override
                public void run() {
                    CPUInfo cpuInfo = getCPUInfo();
                    // A null sample, from cancellation inside getCPUInfo, still ends the watch,
                    // with null data.
                    if(cpuInfo==null){
                        if(mWatchListener!=null){
                            mWatchListener.onWatchEnded(mBussiness, mPerfMonitorConfig, null);
                        }
                        return;
                    }
                    // 计算使用率
                    int s = -1;
                    if(cpuInfo.totalJiffies>0){
                        // A single sample gives usage since boot. For example, total 1000 with
                        // idle 600 yields (1000-600)*100/1000 = 40.
                        s = (int)((cpuInfo.totalJiffies - cpuInfo.totalIdle)*100/cpuInfo.totalJiffies);
                    }
                    HashMap<String,String> datas = new HashMap<String,String>(5);
                    datas.put("usp", String.valueOf(s));
                    if(mWatchListener!=null){
                        mWatchListener.onWatchEnded(mBussiness, mPerfMonitorConfig, datas);
                    }
                }
                
            }, 0);
        }
        
        // 读取/proc/stat中的CPU信息，取消时返回null
        public CPUInfo getCPUInfo(){
            CPUInfo cpuInfo = new CPUInfo();
            // Matches only numbers preceded by a space, so the digit in a label such as cpu0 is
            // not taken as a counter.
            Pattern pattern = Pattern.compile(" [0-9]+");
            BufferedReader br = null;
            try{
                FileReader fr = new FileReader("/proc/stat");
                br = new BufferedReader(fr, 8192);
                String line;
                while( (line=br.readLine())!=null){
                    if(mCancled){
                        cpuInfo = null;
                        break;
                    }
                    // The aggregate cpu line and every per-core cpuN line are all added into the
                    // same totals.
                    if(line.toLowerCase().startsWith("cpu")){
                        cpuInfo.cpuNum++;
                        Matcher matcher = pattern.matcher(line);
                        // k is the column index within the current line. Index 3 is the idle
                        // column in the /proc/stat field order of user, nice, system, idle.
                        int k = 0;
                        while(matcher.find()){
                            String item = matcher.group(0);
                            try{
                                long delta = Long.parseLong(item.trim());
                                // Parsed as long and added into long fields.
                                cpuInfo.totalJiffies += delta;
                                if (k == 3) {
                                    cpuInfo.totalIdle += delta;
                                }
                                k++;
                            }catch(NumberFormatException e){
                                // A value that does not parse is skipped without advancing k.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }catch(IOException e){
                // On a read error, the partial sums gathered so far are still returned.
                Log.d(TAG,"get CPU info error:", e);
            }finally{
                if(br!=null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        Log.d(TAG,"get CPU info error2:", e);
                    }
                }
            }
            if(Utils.isApkDebugable() && cpuInfo!=null){
                Log.d("CpuController", "totalJiffies:" + cpuInfo.totalJiffies + " totalIdle:" + cpuInfo.totalIdle + " cpunum:" + cpuInfo.cpuNum);
            }
            return cpuInfo;
        }
        
    }
    
    private static final String TAG = "CPUController";

    public CPUController(ICollectListener listener) {
        super("cpu",listener);
    }

    @Override
    public AbstractMonitorTask createMonitorTask(String business, HashMap<String, String> configs) {
        return new CPUMonitorTask(business , configs);
    }

}
