/*
 * Measures the network bytes sent and received under this process's uid for the flow perf type.
 * Each FlowMonitorTask reads counters from TrafficStats and falls back to the /proc/uid_stat files
 * when the rx counter is negative. start stores one sample on a lazily created queue executor, and
 * end reports the tx, rx and total byte differences as txbytes, rxbytes and tlbytes. watch takes
 * no sample and ends at once with null data.
 */
package com.yy.mobile.perf.collect.controllers;

import android.net.TrafficStats;

import com.yy.mobile.perf.collect.Utils;
import com.yy.mobile.perf.executor.IQueueTaskExecutor;
import com.yy.mobile.perf.executor.PerfTaskExecutor;
import com.yy.mobile.perf.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 流量统计
 */
class FlowController extends AbstractPerfController {
    
    /**
     * Byte counters of one sample. Both stay 0 when the fallback source cannot be read.
     */
    private static class FlowInfo {
        
        long txBytes;
        long rxBytes;
    }
    
    private static class FlowMonitorTask extends AbstractMonitorTask{

        /**
         * Created on first use and then kept, so the start and end runnables of one task go to the
         * same executor.
         */
        private volatile IQueueTaskExecutor mQueueTaskExecutor;
        
        private IQueueTaskExecutor getQueueTaskExecutor(){
            if(mQueueTaskExecutor==null){
                mQueueTaskExecutor = PerfTaskExecutor.instance().createAQueueExcuter();
            }
            return mQueueTaskExecutor;
        }
        
        public FlowMonitorTask(String business, HashMap<String, String> configs) {
            super(business, configs);
        }

        /**
         * Set by the runnable that start schedules. If it is still null when end runs, the result
         * stays null.
         */
        private volatile FlowInfo mStartFlowInfo;
        
        @Override
        public void start() {
            mCancled = false; // 重新复位
            // The start sample is taken asynchronously, and end depends on it.
            getQueueTaskExecutor().execute(new PerfTaskExecutor.RunnableEx(){

                @Override
                public void run() {
                    mStartFlowInfo = getFlowInfo();
                }
                
            }, 0);
        }

        @Override
        public void end() {
            // A canceled task schedules no end work and sends no callback.
            if(mCancled){
                return;
            }
            // 计算差值
            getQueueTaskExecutor().execute(new PerfTaskExecutor.RunnableEx(){

                @Override
                public void run() {
                    // Re-checked because cancle can follow end before this runnable runs.
                    if(mCancled){
                        return;
                    }
                    HashMap<String,String> result = null;
                    if(mStartFlowInfo!=null){
                        FlowInfo endFlowInfo = getFlowInfo();
                        // For example, start tx 100 rx 200 and end tx 150 rx 500 give tlbytes 350,
                        // txbytes 50 and rxbytes 300.
                        long totalFlow = (endFlowInfo.rxBytes + endFlowInfo.txBytes) - (mStartFlowInfo.txBytes + mStartFlowInfo.rxBytes);
                        long txFlow = endFlowInfo.txBytes - mStartFlowInfo.txBytes;
                        long rxFlow = endFlowInfo.rxBytes - mStartFlowInfo.rxBytes;
                        // A negative total, as when the end sample is all zeros from an unreadable
                        // fallback, yields a null result rather than negative numbers.
                        if(totalFlow>=0){   
                            result = new HashMap<String,String>(5);
                            result.put("tlbytes", String.valueOf(totalFlow));
                            result.put("rxbytes", String.valueOf(rxFlow));
                            result.put("txbytes", String.valueOf(txFlow));
                        }
                    }
                    if(mListener!=null && !mCancled) mListener.onTaskEnded(mBussiness, mPerfMonitorConfig, result);
                }
                
            }, 0);
        }

        @Override
        public void watch() {
            // No sampling happens here: the watch ends synchronously on the caller's thread with
            // null data.
            if(mWatchListener!=null){
                mWatchListener.onWatchEnded(mBussiness, mPerfMonitorConfig, null);
            }
        }
        
        public FlowInfo getFlowInfo(){
            FlowInfo flowInfo = new FlowInfo();
            int uid = android.os.Process.myUid();
            flowInfo.txBytes = TrafficStats.getUidTxBytes(uid);
            flowInfo.rxBytes = TrafficStats.getUidRxBytes(uid);
            // TrafficStats returns a negative value (UNSUPPORTED) when per-uid stats are
            // unavailable. Only rx is checked, and the file result then replaces both counters.
            if(flowInfo.rxBytes<0){
                flowInfo = getFlowInfoByReadFile(uid);
            }
            if(Utils.isApkDebugable()){
                Log.d(TAG,"txBytes:" + flowInfo.txBytes + " rxBytes:" + flowInfo.rxBytes);
            }
            return flowInfo;
        }

        // TrafficStats不可用时从/proc/uid_stat读取
        private FlowInfo getFlowInfoByReadFile(int uid){
            FlowInfo flowInfo = new FlowInfo();
            String dir = "/proc/uid_stat/";
            File file = new File(dir);
            String[] child = file.list();
            // A missing or unlistable directory gives a zero sample.
            if(child==null){
                return flowInfo;
            }
            StringBuffer sb = new StringBuffer();
            for(int i=0 ; i<child.length ; i++){
                sb.append(child[i] + "   ");
            }
            // The uid must appear as an entry name in the directory; otherwise a zero sample is
            // returned.
            boolean isContain = Arrays.asList(child).contains(String.valueOf(uid));
            if(!isContain){
                return flowInfo;
            }
            file = new File(dir + String.valueOf(uid));
            File rFile = new File(file, "tcp_rcv");
            File tFile = new File(file, "tcp_snd");
            BufferedReader rreader = null;
            BufferedReader treader = null;
            // These defaults of 0 remain when a file is empty, and an IOException while opening
            // either file leaves both at 0.
            String textReceived = "0";
            String textSent = "0";
            try{
                rreader = new BufferedReader(new FileReader(rFile));
                treader = new BufferedReader(new FileReader(tFile));
                String textTemp = rreader.readLine();
                if(textTemp!=null){
                    textReceived = textTemp;
                }
                textTemp = treader.readLine();
                if(textTemp!=null){
                    textSent = textTemp;
                }
            }catch(IOException e){
                Log.d(TAG,e, "");
            }finally{
                // Each reader is closed in its own try block, so a failure closing one still lets
                // the other close.
                try {
                    if(rreader!=null){
                        rreader.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if(treader!=null){
                        treader.close();
                    }
                } catch (IOException e) {
                }
            }
            // A parse failure is logged and leaves the remaining counters at 0. rx is parsed
            // first, so bad rx text leaves both counters at 0.
            try{
                // This path yields bytes, the same unit as TrafficStats.
                flowInfo.rxBytes = Long.valueOf(textReceived);
                flowInfo.txBytes = Long.valueOf(textSent);
            }catch(Throwable e){
                Log.d(TAG,e, "data error textReceived:" + textReceived);
            }
            return flowInfo;
        }
    }
    
    private static final String TAG = "FlowController";

    public FlowController(ICollectListener listener) {
        super("flow",listener);
    }

    @Override
    public AbstractMonitorTask createMonitorTask(String business, HashMap<String, String> configs) {
        return new FlowMonitorTask(business , configs);
    }

}
