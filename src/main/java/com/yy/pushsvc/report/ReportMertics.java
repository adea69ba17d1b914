/*
 * Wraps a Hiido MetricsWorker built from the config for a given key, with a send controller that
 * keeps pending data in a directory under the app cache. initMetricsWorker creates the worker once
 * per instance, retrying on later calls if creation failed. Each report method forwards only when
 * scode is nonzero and a worker exists, so a failed creation silently drops metrics.
 */
package com.yy.pushsvc.report;

import android.content.Context;

import com.yy.hiidostatis.api.MetricsWorker;
import com.yy.hiidostatis.defs.controller.HttpSendController;
import com.yy.hiidostatis.inner.AbstractConfig;
import com.yy.hiidostatis.inner.util.http.MetricsHttpEncryptUtil;
import com.yy.hiidostatis.pref.HdStatisConfig;
import com.yy.pushsvc.util.PushLog;

import java.io.File;

public class ReportMertics {

    /**
     * Volatile so the unsynchronised reportCount overloads see a worker assigned under the lock.
     */
    private volatile MetricsWorker worker = null;
    private HttpSendController metricsSend;
    /**
     * Expiry value passed straight to the MetricsWorker constructor.
     */
    private int defaultMetricsExpire = 1800;

    /**
     * Returns null on any Throwable, including Errors, instead of propagating it.
     */
    private MetricsWorker createMetricsWorker(Context context, String sn, String ap) {
        MetricsWorker metricsWorker;
        try {
            PushLog.inst().log("ReportMertics.createMetricsWorker");
            AbstractConfig config = HdStatisConfig.getConfig(sn);
            String dir = context.getCacheDir().getAbsolutePath() + "/hiido_metrics";
            File file = new File(dir);
            // The mkdirs result is ignored; an existing directory works as well.
            file.mkdirs();
            // The send controller is created once and reused if a worker has to be rebuilt.
            if (null == metricsSend) {
                MetricsHttpEncryptUtil metricsHttpEncryptUtil = new MetricsHttpEncryptUtil(config.getMetricsHost(), config.getUrlAddress());
                metricsSend = new HttpSendController(metricsHttpEncryptUtil, file, 20, 2);
            }
            metricsWorker = new MetricsWorker(context, 0, metricsSend, defaultMetricsExpire, sn, ap, "3.4.39", 2);
        }catch (Throwable e) {
            return null;
        }
        return metricsWorker;
    }

    public synchronized void initMetricsWorker(Context context, String sn, String ap) {
        // A null result leaves worker null, so the next call tries to create it again.
        if(null == worker) {
            worker = createMetricsWorker(context, sn, ap);
        }
    }

    /**
     * worker is null when creation failed or was skipped; nothing is reported then.
     */
    public synchronized void reportReturnCode(int scode, String uri, long processtime, String code) {
        PushLog.inst().log("ReportsMetrics::reportReturnCode, scode = " + scode + ", uri = " +
                uri + ", code = " + code);
        // A zero scode drops the report even when a worker exists.
        if (scode != 0 && worker != null) {
            worker.reportReturnCode(scode, uri, processtime, code);
        }
    }

    /**
     * Same gating as reportReturnCode; the second overload also forwards a times count.
     */
    public void reportCount(int scode, String uri, String countName, long count) {
        if (scode != 0 && worker != null) {
            worker.reportCount(scode, uri, countName, count);
        }
    }
    public void reportCount(int scode, String uri, String countName, long count, int times) {
        if (scode != 0 && worker != null) {
            worker.reportCount(scode, uri, countName, count, times);
        }
    }
}
