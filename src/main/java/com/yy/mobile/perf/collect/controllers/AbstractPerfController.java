/*
 * Base for performance controllers that keep one monitoring task per business key and relay task
 * results to a single ICollectListener tagged with this controller's type. The subclass builds
 * each task through createMonitorTask. startMonitor replaces any running task for the key,
 * registers it in the concurrent map and starts it, while endMonitor and cancleMonitor look the
 * task up, act on it and drop it. Task callbacks come back through anonymous listeners into the
 * onMonitorTask and onWatch hooks, which forward to the collect listener only when one is set.
 * Watch tasks are not tracked, and at most one overflow task is held at a time.
 */
package com.yy.mobile.perf.collect.controllers;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 性能检测基类
 */
public abstract class AbstractPerfController {
    
    /**
     * 采集数据回调
     */
    public interface ICollectListener{
        void onMonitorStarted(String type,String business,HashMap<String,String> startConfig);
        /**
         * collectData may be null when a task could not produce a result, as the CPU and flow
         * tasks do when a sample is missing.
         */
        void onMonitorEnded(String type,String business,HashMap<String,String> startConfig,HashMap<String,String> collectData);
        /**
         * Receives no collected data, only the type, business and start config.
         */
        void onMonitorCancled(String type,String business,HashMap<String,String> startConfig);
        
        /**
         * Carries the result of a one-shot watch, whose task is never registered in the task map.
         */
        void onWatchEnded(String type,String business,HashMap<String,String> startConfig,HashMap<String,String> collectData);
        /**
         * Takes no business argument, since the overflow task is always created under the fixed
         * key overflow.
         */
        void onOverFlowCatched(String type,HashMap<String,String> startConfig,HashMap<String,String> collectData);
    }
    
    
    // 每个业务对应的检测任务
    protected ConcurrentHashMap<String,AbstractMonitorTask> mTasks = new ConcurrentHashMap<String,AbstractMonitorTask>();
    /**
     * The overflow task currently being watched, or null. monitorOverFlow replaces it, and both
     * cancleMonitorOverFlow and the overflow-ended hook clear it.
     */
    protected AbstractMonitorTask mOverFlowTask;
    /**
     * May be null or swapped at any time through setListener, so every forward checks it first.
     */
    protected ICollectListener mMonitorListener;
    protected String mPerfType;
    
    public AbstractPerfController(String perfType,ICollectListener listener){
        mPerfType = perfType;
        mMonitorListener = listener;
    }
    
    public void setListener(ICollectListener listener){
        mMonitorListener = listener;
    }
    
    /**
     * 创建一个任务对象，子类覆写此方法
     * @param business 业务含义
     * @param configs 配置 主要作用是用于后期提交数据
     * @return 新建的检测任务
     */
    abstract public AbstractMonitorTask createMonitorTask(final String business,final HashMap<String,String> configs);
    
    /**
     * 开始监测具体的对象具体实例化后通过此方法调用控制
     * @param business 具体类型
     * @param configs 配置 配置主要用于后期提交的数据
     */
    public void startMonitor(final String business,final HashMap<String,String> configs){
        // A second start for the same business cancels and drops the running task first, so the
        // map keeps one task per key.
        AbstractMonitorTask task = mTasks.get(business); 
        if(task!=null){
            task.cancle();
            mTasks.remove(business);
        }
        task = createMonitorTask(business, configs);
        // Default callbacks are installed only when createMonitorTask did not set its own, and
        // they route ended and canceled events to the hooks below.
        if(task.mListener==null){
            task.setMonitorTaskListener(new AbstractMonitorTask.IMonitorListener() {
                
                @Override
                public void onTaskEnded(String biz, HashMap<String, String> startConfig, HashMap<String, String> collectData) {
                    onMonitorTaskEnded(biz, startConfig, collectData);
                }

                @Override
                public void onTaskCancled(String biz, HashMap<String, String> startConfig, HashMap<String, String> collectData) {
                    onMonitorTaskCancled(biz, startConfig, collectData);
                }
            });
        }
        // The task is registered before start so that an endMonitor or cancleMonitor issued right
        // afterwards can find it.
        mTasks.put(business, task);
        task.start();
        if(mMonitorListener!=null){
            mMonitorListener.onMonitorStarted(mPerfType, business, configs);
        }
    }
    
    /**
     * 结束检测某个业务类型
     * @param business 
     */
    public void endMonitor(final String business){
        // Unknown keys are ignored. The CPU and flow tasks report their result from their executor
        // through their own listener, so removing the task here does not stop that callback.
        AbstractMonitorTask task = mTasks.get(business);
        if(task!=null){
            task.end();
            mTasks.remove(business);
       }
    }
    
    /**
     * 取消监控某个检测类型
     * @param business
     */
    public void cancleMonitor(final String business){
        // Acts only on a task still in the map, so a task already ended through endMonitor has
        // been removed and is not touched.
        AbstractMonitorTask task = mTasks.get(business); 
        if(task!=null){
             task.cancle();
             mTasks.remove(business);
        }
    }
    
    /**
     * 监控某个具体的业务类型
     * @param business
     * @param configs
     */
    public void watch(final String business,final HashMap<String,String> configs){
        // Each watch builds a fresh task that is never stored, so it cannot be ended or canceled
        // from here, and its single result arrives through onWatchTaskEnded.
        AbstractMonitorTask task = createMonitorTask(business, configs);
        if(task.mWatchListener==null){
            task.setWatchListener(new AbstractMonitorTask.IWatchListener() {
                
                @Override
                public void onWatchEnded(String biz, HashMap<String, String> startConfig, HashMap<String, String> collectData) {
                    onWatchTaskEnded(biz, startConfig, collectData);
                }
            });
        }
        task.watch();
    }
    
    /**
     * 监控某个溢出
     * @param configs
     */
    public void monitorOverFlow(final HashMap<String,String> configs){
        // Any previous overflow task is canceled first, so at most one is held in mOverFlowTask.
        cancleMonitorOverFlow();
        AbstractMonitorTask task = createMonitorTask("overflow", configs);
        if(task.mWatchOverFlowListener==null){
            task.setWatchOverFlowListener(new AbstractMonitorTask.IWatchOverFlowListener(){

                @Override
                public void onWatchOverFlowEnded(String biz, HashMap<String, String> startConfig, HashMap<String, String> collectData) {
                    onWatchOverFlowTaskEnded(biz, startConfig, collectData);
                }
                
            });
        }
        // The task is stored before watchOverFlow so that a cancel issued afterwards reaches it.
        mOverFlowTask = task;
        task.watchOverFlow();
    }
    
    public void cancleMonitorOverFlow(){
        // The field is copied to a local so the null check and cancle act on the same task even if
        // the field is reset concurrently by onWatchOverFlowTaskEnded.
        AbstractMonitorTask overFlowTask = mOverFlowTask;
        if(overFlowTask!=null){
            overFlowTask.cancle();
        }
        mOverFlowTask = null;
    }
    
    public String getType(){
        return mPerfType;
    }

    public void handleCommand(int cmd,String business,Object data){
        
    }
    
    /**
     * 检测任务取消
     * @param biz
     * @param startConfig
     * @param collectData
     */
    public void onMonitorTaskCancled(String biz,HashMap<String,String> startConfig,HashMap<String,String> collectData){
        if(mMonitorListener!=null){
            mMonitorListener.onMonitorCancled(mPerfType, biz, startConfig);
        }
    }
    
    /**
     * 检测任务结束
     */
    public void onMonitorTaskEnded(String biz,HashMap<String,String> startConfig,HashMap<String,String> collectData){
        if(mMonitorListener!=null){
            mMonitorListener.onMonitorEnded(mPerfType, biz, startConfig,collectData);
        }
    }
    
    /**
     * watch任务结束
     * @param biz
     * @param startConfig
     * @param collectData
     */
    public void onWatchTaskEnded(String biz,HashMap<String,String> startConfig,HashMap<String,String> collectData){
        if(mMonitorListener!=null){
            mMonitorListener.onWatchEnded(mPerfType, biz, startConfig, collectData);
        }
    }
    
    public void onWatchOverFlowTaskEnded(String biz,HashMap<String,String> startConfig,HashMap<String,String> collectData){
        // The overflow watch is one-shot, so the reference is cleared before reporting, and a
        // later cancleMonitorOverFlow then has nothing to cancel.
        mOverFlowTask = null;
        if(mMonitorListener!=null){
            mMonitorListener.onOverFlowCatched(mPerfType, startConfig, collectData);
        }
    }
}
