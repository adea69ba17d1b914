// Stand-in for the Hiido statistics SDK (a vendor analytics SDK with no registry): it keeps this
// install's device id (hdid), a random id made once and stored in the app's preferences; it
// reports nothing.
package com.yy.hiidostatis.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class HiidoSDK {
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    public com.yy.hiidostatis.defs.StatisAPI createNewStatisApi() {
        return new com.yy.hiidostatis.defs.StatisAPI();
    }

    public synchronized String getHdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("hiido_sdk", Context.MODE_PRIVATE);
        String hdid = prefs.getString("hdid", null);
        if (hdid == null) {
            hdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("hdid", hdid).apply();
        }
        return hdid;
    }

    /** An app start; the stand-in reports nothing. */
    public void appRun() {
    }

    /** A login of uid; the stand-in reports nothing. */
    public void reportLogin(long uid) {
    }

    /** Tells the SDK that an account registered; the stand-in reports nothing. */
    public void reportReg(String uid, String name, String desc, java.util.Map<String, ?> extra) {
    }

    /** A metric value for a business and item; the stand-in reports nothing. */
    public void reportSrcData(int scode, String business, String item, long value, java.util.Map<String, ?> extra) {
    }

    public enum PageActionReportOption { REPORT_ON_FUTURE_RESUME, DO_NOT_REPORT_ON_FUTURE_RESUME }

    /** One occurrence of an event by uid; the stand-in reports nothing. */
    public void reportTimesEvent(long uid, String eventId) {
    }

    public void reportTimesEvent(long uid, String eventId, String label) {
    }

    public void reportTimesEvent(long uid, String eventId, String label, com.yy.hiidostatis.defs.obj.Property property) {
    }

    /** A page shown or left; the stand-in reports nothing. */
    public void onResume(long uid, android.app.Activity activity) {
    }

    public void onPause(android.app.Activity activity, PageActionReportOption option) {
    }

    /** The SDK's options; the stand-in keeps them. */
    public static class Options {
        public int behaviorSendThreshold;
        public String testServer;
        public boolean isOpenCrashMonitor;
    }

    private Options options = new Options();
    private StatisOption statisOption;

    public void setOptions(Options options) {
        this.options = options;
    }

    /** Starts the SDK for the app's key; the stand-in keeps the option and reports nothing. */
    public void appStartLaunchWithAppKey(Context context, StatisOption option, OnStatisListener listener) {
        statisOption = option;
    }

    public void addActAdditionListener(ActAdditionListener listener) {
    }

    public void registerActivityLifecycleMonitor(Context context) {
    }

    public void reportStatisticContent(String act, StatisContent content) {
    }

    /** The device's MAC address, which apps cannot read: the stand-in has none. */
    public String getMac(Context context) {
        return "";
    }

    public void reportCount(int scode, String uri, String countName, long count, int times) {
    }

    public void reportCount(int scode, String uri, String countName, long count) {
    }

    public void reportReturnCode(int scode, String uri, long timeConsumption, String code) {
    }
}
