/*
 * Collects push-SDK statistics and sends them through two channels: a Hiido StatisAPI for success,
 * failure and counted events, and a ReportMertics holder for return codes tagged with a
 * manifest-supplied scode. init must run first; until it does, most report methods skip their
 * upload when statisAPI is null. All state sits in one process-wide instance, and most methods
 * synchronise on it. Account and token id for several events come from TokenStore at call time.
 */
package com.yy.pushsvc.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.StatisAPI;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.pushsvc.simplify.AppPushInfo;
import com.yy.pushsvc.simplify.TokenStore;
import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

public class PushReporter {
    private static final String TAG = "PushReporter";

    /**
     * Result codes accepted by uploadHttpResponseToHiido.
     */
    private static final int REPORT_SUCCESS = 0;
    private static final int REPORT_FAILED = 1;
    private static final int REPORT_TIMEOUT = 2;

    private StatisAPI statisAPI;
    private ApplicationInfo appInfo = null;
    /**
     * Metrics service code read from manifest meta-data; 0 means unset, and metrics return codes
     * are then dropped.
     */
    public int scode = 0;
    /**
     * Holds a wake report that arrived before Hiido was initialised; a wake type of 0 means
     * nothing is pending.
     */
    private long saveJiGuangWakeReportUid = 0;
    private int saveJiGuangWakeReporWakeType = 0;
    /**
     * Set after the first JiGuang wake upload so the event is sent at most once per process.
     */
    private boolean isReportedJiGuangWake = false;

    private static final PushReporter instance = new PushReporter();

    private PushReporter(){}

    public static PushReporter getInstance() {
        return instance;
    }

    private ReportMertics reportmetrics;

    /**
     * Synchronised so concurrent callers cannot create two metrics holders or two StatisAPI
     * instances.
     */
    public synchronized void init(Context context){
        initMetricsWorker(context);
        initHiidoSdk(context);
    }

    private void initHiidoSdk(Context context){
        // Hiido is set up only once; later init calls keep the existing StatisAPI.
        if(null == statisAPI){
            PushLog.inst().log(TAG + ".initHiidoSdk, begin to initHiidoSdk.");
            StatisOption option = new StatisOption();
            option.setAppkey(AppPushInfo.HIIDO_APP_KEY);
            option.setAppId("");
            // The source field is the app key from AppPackageUtil rendered as a decimal string.
            option.setFrom(Integer.toString(AppPackageUtil.getAppKey(context)));
            option.setVer(AppPushInfo.getYYPushVersion(context));

            statisAPI = HiidoSDK.instance().createNewStatisApi();
            statisAPI.init(context, option);
            // Sent right after init, before any event this class reports.
            statisAPI.reportDo(0);
        }
    }

    /**
     * Requires init to have created statisAPI; unlike the other report methods it performs no null
     * check.
     */
    public void reportRun() {
        statisAPI.reportRun(0);
    }

    private void initMetricsWorker(Context  context){
        // The manifest is read again on each init until a nonzero scode is found.
        if (scode == 0) {
            setMetricsScodeFromManifest(context);
        }
        // The worker is set up only on the call that first creates the holder; if scode is still 0
        // then, the holder stays without a worker and return codes go nowhere.
        if (null == reportmetrics) {
            reportmetrics = new ReportMertics();
            if (scode != 0) {
                reportmetrics.initMetricsWorker(context, AppPushInfo.HIIDO_APP_KEY, AppPushInfo.getYYPushVersion(context));
            }
        }
    }

    private void setMetricsScodeFromManifest(Context context) {
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When the app declares no meta-data at all, metaData is null and the resulting
            // exception is caught below, leaving scode unchanged.
            if (appInfo.metaData.containsKey("metricsScode")) {
                scode = appInfo.metaData.getInt("metricsScode");
                PushLog.inst().log(TAG + ".setMetricsScodeFromManifest, will upload thirdparty tokenstate, get metricsScode from AndroidManifest, metricsScode = " + scode);
            } else {
                PushLog.inst().log(TAG + ".setMetricsScodeFromManifest, will upload thirdparty tokenstate, get metricsScode from AndroidManifest, metricsScode = " + scode);
            }
        } catch (Exception ex) {
            // Any failure leaves scode as it was, normally 0.
            PushLog.inst().log(TAG + ".AppPackageUtil, getmetricsScode error: " + StringUtil.exception2String(ex));
            return;
        }

    }

    /**
     * 上报返回码到Metrics
     *
     * @param serverHost 上报的uri
     * @param retCode    返回码
     */
    public synchronized void newReportReturnCodeToMetrics(String serverHost, String retCode) {
        PushLog.inst().log(TAG + ".newReportReturnCodeToMetrics: upload to metrics, code = " + retCode);
        if (null != reportmetrics) {
            // Processing time is always reported as 10 alongside the supplied code and scode.
            reportmetrics.reportReturnCode(scode, serverHost, 10, retCode);
        }
    }

    public synchronized void newReportSucEvtToHiido(long account, String aid, String pushType) {
        PushLog.inst().log(TAG + ".newReportSucEvtToHiido: upload success to hiido, aid = " + aid);
        if (null != statisAPI) {
            // Success events carry the fixed code "200" and the push type as their extra field.
            statisAPI.reportSuccess(account, aid, "200", 0, pushType);
        }
    }

    public synchronized void newReportFailEvtToHiido(long account, String aid, String code, String errMsg, String pushType) {
        PushLog.inst().log(TAG + ".newReportFailEvtToHiido: upload fail to hiido, aid = " + aid);
        if (null != statisAPI) {
            // The same code string fills both code arguments of reportFailure.
            statisAPI.reportFailure(account, aid, code, code, errMsg, pushType);
        }
    }

    public synchronized void reportNotificationEventToHiido(long account, String eid, String label, Property property){
        PushLog.inst().log(TAG + ".reportNotificationEventToHiido, label:" + label + ", eid:" + eid);
        if(null != statisAPI){
            statisAPI.reportTimesEvent(account, eid, label, property);
        }
    }

    public synchronized void uploadHttpResponseToHiido(int result, String aid, String errMsg) {
        PushLog.inst().log(TAG + ".uploadHttpResponseToHiido before upload aid = " + aid);
        if (null != statisAPI) {
            PushLog.inst().log(TAG + ".uploadHttpResponseToHiido begin to upload aid = " + aid);
            // Maps result 0 to success "200" and 1 to failure "401"; any other value, including
            // REPORT_TIMEOUT (2), becomes failure "0".
            if (result == REPORT_SUCCESS) {
                statisAPI.reportSuccess(TokenStore.getInstance().getBindAccount(), aid, "200", 0, TokenStore.getInstance().getTokenID());
            } else if (result == REPORT_FAILED) {
                statisAPI.reportFailure(TokenStore.getInstance().getBindAccount(), aid, "401", "401", errMsg, TokenStore.getInstance().getTokenID());
            } else {
                statisAPI.reportFailure(TokenStore.getInstance().getBindAccount(), aid, "0", "0", errMsg, TokenStore.getInstance().getTokenID());
            }
        }
    }

    /**
     * Before init, the first call with a nonzero wake type is kept in the save fields and not
     * uploaded; for example, calls with types 2 and then 3 leave type 2 stored. After init, only
     * the first call uploads, and every later call just logs.
     */
    public synchronized void reportJiGuangWakeSucEvtToHiido(long uid, int jiGuangWakeReportWakeType) {
        try {
            PushLog.inst().log(TAG + ".reportJiGuangWakeSucEvtToHiido");
            if (null == statisAPI) {
                PushLog.inst().log(TAG + ".reportJiGuangWakeSucEvtToHiido statisAPI is null, wait initHiidoSdk continue to report");
                if (0 == saveJiGuangWakeReporWakeType) {
                    saveJiGuangWakeReportUid = uid;
                    saveJiGuangWakeReporWakeType = jiGuangWakeReportWakeType;
                }
                return;
            }
            // Also locks the class, so the once-only check holds alongside the instance lock.
            synchronized(PushReporter.class) {
                if(!isReportedJiGuangWake) {
                    PushLog.inst().log(TAG + ".reportJiGuangWakeSucEvtToHiido start to upload to hiido, wakeType:" + AppPushInfo.jiGuangWakeType2WakeName(jiGuangWakeReportWakeType));
                    statisAPI.reportSuccess(uid, "JiGuangEffectiveAwakeEvt", "200", 0, AppPushInfo.jiGuangWakeType2WakeName(jiGuangWakeReportWakeType));
                    // Clears the pending marker once the event is sent.
                    saveJiGuangWakeReporWakeType = 0;
                    isReportedJiGuangWake = true;
                } else {
                    PushLog.inst().log(TAG + ".reportJiGuangWakeSucEvtToHiido has reported to hiido, wakeType:" + AppPushInfo.jiGuangWakeType2WakeName(jiGuangWakeReportWakeType));
                }
            }
        } catch(Exception e) {
            PushLog.inst().log(TAG + ".reportJiGuangWakeSucEvtToHiido exception:" + e);
        }
    }

    public synchronized void reportHmsVersionEventToHiido(Context context) {
        try {
            // If the package is not installed, getPackageInfo throws NameNotFoundException, the
            // catch logs it, and nothing is reported.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", PackageManager.GET_INSTRUMENTATION);
            Property property = new Property();
            if (packageInfo == null) {
                property.putString("hmsversion", "0");
                PushLog.inst().log(TAG + ".reportHmsVersionEventToHiido packageInfo is null");
            } else {
                property.putString("hmsversion", String.valueOf(packageInfo.versionCode));
                PushLog.inst().log(TAG + ".reportHmsVersionEventToHiido hms version:" + packageInfo.versionCode);
            }
            PushLog.inst().log(TAG + ".reportHmsVersionEventToHiido");
            if(null != statisAPI) {
                // The event label is the EMUI version string, and the property carries the HMS
                // version code.
                statisAPI.reportTimesEvent(TokenStore.getInstance().getBindAccount(), "HuaweiHmsVersion", AppPackageUtil.getEmuiVersion(), property);
            }
        } catch (Exception e) {
            PushLog.inst().log(TAG + ".uploadHmsVersion exception:" + e);
        }
    }

    public synchronized void reportRegisterEventToHiido(String state) {
        try {
            if(null != statisAPI){
                Property property = new Property();
                property.putString("registerPushSdkEventId", state);
                PushLog.inst().log(TAG + ".reportRegisterEventToHiido state:" + state);
                // The device manufacturer is used as the event label, and the state goes into the
                // property.
                statisAPI.reportTimesEvent(TokenStore.getInstance().getBindAccount(), "registerPushSdkEventId", Build.MANUFACTURER, property);
            }
        } catch (Exception e) {
            Log.e(TAG, "reportRegisterEventToHiido exception:" + e);
        }
    }

    /**
     * Reports under the fixed event id "reportThirdPartyTokenEvent", with state as the label and
     * errMsg as the reason.
     */
    public void reportThirdTokenEventToHiido(String state, String errMsg) {
        PushLog.inst().log(TAG + ".reportThirdTokenEventToHiido eid:" + state);
        if(null != statisAPI) {
            Property property = new Property();
            property.putString("reportReason", errMsg);
            statisAPI.reportTimesEvent(TokenStore.getInstance().getBindAccount(), "reportThirdPartyTokenEvent", state, property);
        }
    }

    /**
     * Caller supplies the event id and property; the account is taken from TokenStore.
     */
    public void reportPermissionEventToHiido(String eid, String label, Property property){
        PushLog.inst().log(TAG + ".reportPermissionEventToHiido, label:" + label + ", eid:" + eid);
        if(null != statisAPI){
            statisAPI.reportTimesEvent(TokenStore.getInstance().getBindAccount(), eid, label, property);
        }
    }
}
