/*
 * Sends login events to an injected metrics API in two forms: reportHiido sends a full content
 * record, and reportMetrics sends a return-code entry. Both return early while no API is set. Both
 * read live network data from AuthCore.networkReceiver, and ReportEvent's static fields supply
 * values shared by every event.
 */
package com.yy.platform.loginlite;

import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

public class HiidoReporter2 {


    /**
     * The static fields are process-wide and shared by every event, so set them once. The instance
     * fields describe a single event, and sequence starts at -1.
     */
    public static final class ReportEvent {
        public static String appKey = "";
        public static String appId = "";
        public static String model = "";
        public static String osName = "";
        public static int sysCode = 0;

        public long expendTime = 0;
        public String eventType = "";
        public int errorCode = 0;
        public int errorType = 0;
        public String detail = "";
        public int succeed = 0;
        public int sequence = -1;
        public String tid = "";
        public String userInfo = "";

        public String channel = "";
    }

    private ILoginliteListener.ILoginliteHiidoMetricsStatisApi metricsApi = null;
    private static HiidoReporter2 instance = null;

    /**
     * Lazily created singleton, and the lock makes concurrent first calls get one instance.
     */
    public static synchronized HiidoReporter2 getInstance() {
        if( null == instance) {
            instance = new HiidoReporter2();
        }
        return instance;
    }

    public void setMetricsApi(ILoginliteListener.ILoginliteHiidoMetricsStatisApi api){
        this.metricsApi = api;
    }

    /**
     * Builds integer, long and string maps and sends them under the yyloginlite event name.
     */
    public void reportHiido(ReportEvent event){
        if (null == this.metricsApi) {
            AuthCore.logger.log(AuthCore.logTag, "ILoginliteHiidoMetricsStatisApi null");
            return;
        }
        
        Map<String, Integer> intContentMap = new HashMap<String, Integer>();
        intContentMap.put("errcode_type", event.errorType);
        intContentMap.put("errcode", event.errorCode);
        intContentMap.put("succeed", event.succeed);
        intContentMap.put("sys", ReportEvent.sysCode);
        intContentMap.put("no", event.sequence);
        intContentMap.put("ab", AuthStore.getAbTestGroup());
        // refreshNetworkType also updates the receiver's network state, so it must run before
        // getNetworkState for netState to be current.
        int netType = AuthCore.networkReceiver.refreshNetworkType();//获取网络类型
        int netState = AuthCore.networkReceiver.getNetworkState();//获取网络状态
        intContentMap.put("nt", netType);
        intContentMap.put("ns", netState);
        intContentMap.put("ncn",AuthCore.networkReceiver.getChangeCount());//网络切换次数

        // Report time in seconds, sent as rdt.
        long currTime = System.currentTimeMillis()/1000;
        Map<String, Long> longContentMap = new HashMap<String, Long>();
        longContentMap.put("expend_time", event.expendTime);
        longContentMap.put("nct",AuthCore.networkReceiver.getLastChangeTime());//网络切换时间
        longContentMap.put("rdt", currTime);

        Map<String, String> normalContentMap = new HashMap<String, String>();
        normalContentMap.put("appkey", ReportEvent.appKey);
        normalContentMap.put("appId", ReportEvent.appId);
        normalContentMap.put("event_type", event.eventType );
        normalContentMap.put("sdkver", AuthStore.getSdkVersion());
        normalContentMap.put("tid", event.tid);
        normalContentMap.put("appver", AuthStore.getAppVersion());
        normalContentMap.put("channel", event.channel);
        normalContentMap.put("os",  ReportEvent.osName);
        normalContentMap.put("model",  ReportEvent.model);
        normalContentMap.put("uinfo", event.userInfo);
        AuthCore.logger.log(
            AuthCore.logTag
            ,"report hiido,errType=" + event.errorType
                + ",errCode=" + event.errorCode
                + ",abTest=" + AuthStore.getAbTestGroup()
                + ",netType=" + netType
                + ",netState=" + netState
                + ",netChangedCount=" + AuthCore.networkReceiver.getChangeCount()
                + ",netChanngetLastTS=" + AuthCore.networkReceiver.getLastChangeTime()
        );
        this.metricsApi.reportStatisticContentTemporary("yyloginlite", intContentMap,longContentMap,normalContentMap);
    }

    /**
     * Sends nothing while the device is not connected.
     */
    public void reportMetrics(ReportEvent event){

        if (null == this.metricsApi) {
            AuthCore.logger.log(AuthCore.logTag, "ILoginliteHiidoMetricsStatisApi null");
            return;
        }

        // The returned type is discarded, and the call runs only to refresh the state read next.
        AuthCore.networkReceiver.refreshNetworkType();//获取网络类型
        int netState = AuthCore.networkReceiver.getNetworkState();//获取网络状态
        // The receiver stores NetworkInfo.State ordinals, or -1 when unknown, so comparing
        // ordinals matches this check.
        if (netState != NetworkInfo.State.CONNECTED.ordinal()) {
            AuthCore.logger.log(AuthCore.logTag, "not network connected:" + netState);
            return;
        }

        // Elapsed time is reported only when succeed is 0: with expendTime 350, succeed 0 sends
        // 350 and succeed 1 sends 0.
        long rtt = event.expendTime;
        if (0 != event.succeed) {
            rtt = 0;
        }

        AuthCore.logger.log(AuthCore.logTag, "report metrics,eventType=" + event.eventType + ",errCode=" + event.errorCode + ",rtt=" + rtt);
        // The item name is appId and eventType joined by a slash, and the error code is sent as a
        // string.
        this.metricsApi.reportReturnCode(50190,ReportEvent.appId + "/" + event.eventType,rtt,String.valueOf(event.errorCode));
    }




}
