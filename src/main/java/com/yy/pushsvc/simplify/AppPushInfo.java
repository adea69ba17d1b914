/*
 * Process-wide static store of push SDK settings, most of them read from the app's manifest
 * meta-data through PackageManager with GET_META_DATA. The SDK version string and the numeric app
 * key are cached in static fields once a read gives a non-empty or positive value, so later calls
 * work even with a null Context. The per-vendor credential getters re-read the manifest on every
 * call and return null when the key is missing or the lookup fails. Caller-set values such as
 * enable flags, test hosts, logger and app version live here too, next to device-ID and MAC
 * helpers that fall back to substitute values. Manifest lookup failures are caught and logged
 * through PushLog instead of being thrown.
 */
package com.yy.pushsvc.simplify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yy.pushsvc.YYPush;
import com.yy.pushsvc.util.ConfigLoader;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppPushInfo {

    /**
     * Fallback version parts used when the version string has fewer than three parts; every
     * successful parse overwrites them, so the fallback becomes the last parsed version.
     */
    private static int mMainVer = 214;
    private static int mSubVer;
    private static int mSubVer2 = 3;
    private static String mYYPushVersion = "";
    private static String mYYPushVersionName = "pushsdkversion";
    private static int mYYKey = 0;
    private static String mYYKeyName = "appKey";
    private static String mYYAuthTicket = "";
    private static String mYYAuthTicketName = "PushAuthUniTicket";
    private static String mXiaomiID = "";
    private static String mXiaomiKey = "";
    /**
     * Holds the enable flags; a missing key means enabled, see the getUse* methods.
     */
    private static Map<String, Object> mParams = new HashMap<String, Object>();
    private static final String KEY_USE_XIAOMI = "use_xiaomi";
    private static final String KEY_USE_HUAWEI = "use_huawei";
    private static final String KEY_USE_OPPO = "use_oppo";

    private static String appPushReceiverPrefix = "com.yy.pushsrv.";

    private static String mAppVersion = "";
    public static void setAppVersion(String mAppVersion) {
        AppPushInfo.mAppVersion = mAppVersion;
    }

    public static String getAppVersion() {
        return mAppVersion;
    }

    /**
     * Only a non-empty value counts as cached; a null or empty result makes the next call read the
     * manifest again. A missing metaData bundle throws inside the try and leaves the cached value
     * unchanged.
     */
    public static String getYYPushVersion(Context context) {
        if (!TextUtils.isEmpty(mYYPushVersion)) {
            return mYYPushVersion;
        }

        if (context == null) {
            return mYYPushVersion;
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mYYPushVersion = appInfo.metaData.getString(mYYPushVersionName);

        } catch (Exception e) {
            PushLog.inst().log("AppPushInfo.getPushSdkVersion error: " + StringUtil.exception2String(e));
        }

        return mYYPushVersion;
    }

    // Encodes "main.sub.sub2" as main * 1000000 + sub * 1000 + sub2.
    public static int getYYPushVersionNo(Context context) {
        String version = getYYPushVersion(context);
        if (version != null) {
            // Dots, dashes and underscores all split, so "3.2-1" and "3_2_1" both give parts 3, 2,
            // 1. Those parts yield 3 * 1000000 + 2 * 1000 + 1 = 3002001. Parts past the third are
            // ignored.
            String[] splitSub = version.split("\\.|-|_");
            if (splitSub.length < 3) {
                return mMainVer*1000*1000 + mSubVer*1000 + mSubVer2;
            }

            mMainVer = Integer.valueOf(splitSub[0]).intValue();
            mSubVer = Integer.valueOf(splitSub[1]).intValue();
            mSubVer2 = Integer.valueOf(splitSub[2]).intValue();
        }

        return mMainVer*1000*1000 + mSubVer*1000 + mSubVer2;
    }

    /**
     * Only a positive key is cached. Bundle.getInt returns 0 for an absent key, so an app without
     * the entry reads the manifest again on every call.
     */
    public static int getYYKey(Context context) {
        if (mYYKey > 0) {
            return mYYKey;
        }

        if (context == null) {
            return mYYKey;
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mYYKey = appInfo.metaData.getInt(mYYKeyName);

        } catch (Exception e) {
            PushLog.inst().log("AppPushInfo.getYYKey error: " + StringUtil.exception2String(e));
        }

        return mYYKey;
    }

    public static String getYYAuthTicket(Context context) {
        if (!TextUtils.isEmpty(mYYAuthTicket)) {
            return mYYAuthTicket;
        }

        if (context == null) {
            return mYYAuthTicket;
        }

        // Goes through the application context. The value is returned directly and not stored, so
        // each call repeats the manifest lookup.
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);

            return appInfo.metaData.getString(mYYAuthTicketName);

        } catch (Exception e) {
            PushLog.inst().log("AppPushInfo.getYYAuthTicket error: " + StringUtil.exception2String(e));
        }

        return mYYAuthTicket;
    }

    /**
     * A null context or missing metaData throws inside the try and is logged, so the result is
     * null in that case, just as when the key is absent.
     */
    public static String getOpushAppkey(Context context) {
        String appKey = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            boolean has = appInfo.metaData.containsKey("OPUSH_APPKEY");
            if (has) {
                appKey = appInfo.metaData.getString("OPUSH_APPKEY");
            } else {
                PushLog.inst().log("AppPackageUtil.getOpushAppkey metaData has no OPUSH_APPKEY: ");
            }
        } catch (Exception e) {
            PushLog.inst().log("AppPackageUtil.getOpushAppkey error: " + StringUtil.exception2String(e));
        }

        return appKey;
    }

    public static String getOpushAppSecret(Context context) {
        String appSecret = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            boolean has = appInfo.metaData.containsKey("OPUSH_APPSECRET");
            if (has) {
                appSecret = appInfo.metaData.getString("OPUSH_APPSECRET");
            } else {
                PushLog.inst().log("AppPackageUtil.getOpushAppSecret metaData has no OPUSH_APPSECRET");
            }
        } catch (Exception e) {
            PushLog.inst().log("AppPackageUtil.getOpushAppSecret error: " + StringUtil.exception2String(e));
        }

        return appSecret;
    }

    public static String getMeizuPushAppId(Context context) {
        String appid = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The app id is read as an int and turned into a string. A value stored as text makes
            // Bundle.getInt return its default 0, which gives "0".
            boolean has = appInfo.metaData.containsKey("MEIZU_APPID");
            if (has) {
                appid = String.valueOf(appInfo.metaData.getInt("MEIZU_APPID"));
            } else {
                PushLog.inst().log("AppPackageUtil.getMeizuPushAppId metaData has no MEIZU_APPID");
            }
        } catch (Exception e) {
            PushLog.inst().log("AppPackageUtil.getMeizuPushAppId error: " + StringUtil.exception2String(e));
        }

        return appid;
    }

    public static String getMeizuPushAppKey(Context context) {
        String key = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            boolean has = appInfo.metaData.containsKey("MEIZU_APPKEY");
            if (has) {
                key = appInfo.metaData.getString("MEIZU_APPKEY");
            } else {
                PushLog.inst().log("AppPackageUtil.getMeizuPushAppKey metaData has no MEIZU_APPKEY");
            }
        } catch (Exception e) {
            PushLog.inst().log("AppPackageUtil.getMeizuPushAppKey error: " + StringUtil.exception2String(e));
        }

        return key;
    }

    public static String getGetuiAppId(Context context) {
        String appId = null;

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            boolean has = appInfo.metaData.containsKey("PUSH_APPID");
            if (has) {
                appId = appInfo.metaData.getString("PUSH_APPID");
            } else {
                PushLog.inst().log("AppPushInfo.getGetuiAppId metaData has no PUSH_APPID");
            }
        } catch (Exception e) {
            PushLog.inst().log("AppPushInfo.getGetuiAppId error: " + StringUtil.exception2String(e));
        }

        return appId;
    }

    public static String getVivoApiKey(Context context) {
        String key = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            boolean has = appInfo.metaData.containsKey("com.vivo.push.api_key");
            if (has) {
                key = appInfo.metaData.getString("com.vivo.push.api_key");
            } else {
                PushLog.inst().log("AppPackageUtil.getVivoApiKey metaData has no com.vivo.push.api_key");
            }
        } catch (Exception e) {
            PushLog.inst().log("AppPackageUtil.getVivoApiKey error: " + StringUtil.exception2String(e));
        }

        return key;
    }

    public static String getVivoAppId(Context context) {
        String appid = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Same int-to-string read as the other app-id getter, so a text value yields "0" and
            // not null.
            boolean has = appInfo.metaData.containsKey("com.vivo.push.app_id");
            if (has) {
                appid = String.valueOf(appInfo.metaData.getInt("com.vivo.push.app_id"));
            } else {
                PushLog.inst().log("AppPackageUtil.getVivoAppId metaData has no com.vivo.push.app_id");
            }
        } catch (Exception e) {
            PushLog.inst().log("AppPackageUtil.getVivoAppId error: " + StringUtil.exception2String(e));
        }

        return appid;
    }

    public static String getPushReceiverAction(Context context) {
        // Appends the app key to the prefix, for example key 12345 gives "com.yy.pushsrv.12345";
        // an unresolved key gives a trailing 0.
        return (appPushReceiverPrefix + getYYKey(context));
    }

    public static String getXiaomiID() {
        return mXiaomiID;
    }

    public static String getXiaomiKey() {
        return mXiaomiKey;
    }

    public static void setXiaomiId(String mXiaomiID) {
        AppPushInfo.mXiaomiID = mXiaomiID;
    }

    public static void setXiaomiKey(String mXiaomiKey) {
        AppPushInfo.mXiaomiKey = mXiaomiKey;
    }

    public static void setUseXiaomi(boolean enable) {

        mParams.put(KEY_USE_XIAOMI, enable);
    }

    /**
     * Defaults to true until setUseXiaomi is called. The three flag getters share this rule.
     */
    public static boolean getUseXiaomi() {

        if (mParams.containsKey(KEY_USE_XIAOMI)) {
            return (Boolean) mParams.get(KEY_USE_XIAOMI);
        }

        return true;
    }

    public static void setUseHuawei(boolean enable) {

        mParams.put(KEY_USE_HUAWEI, enable);
    }

    public static boolean getUseHuawei() {

        if (mParams.containsKey(KEY_USE_HUAWEI)) {
            return (Boolean) mParams.get(KEY_USE_HUAWEI);
        }

        return true;
    }

    public static void setUseOppo(boolean enable) {

        mParams.put(KEY_USE_OPPO, enable);
    }

    public static boolean getUseOppo() {

        if (mParams.containsKey(KEY_USE_OPPO)) {
            return (Boolean) mParams.get(KEY_USE_OPPO);
        }

        return true;
    }

    /**
     * volatile so a host set on one thread is seen by the thread that later calls setTestEnv.
     */
    private static volatile String testEnvIp = "";
    public static void setTestEnvIp(String testEnvIp) {
        AppPushInfo.testEnvIp = testEnvIp;
    }
    public static String getTestEnvIp() {
        return testEnvIp;
    }

    /**
     * setTestEnvIp must run before this for the test host to be picked up. The config-file value
     * is accepted only as an IP, while the test host may be an IP or a domain. A rejected value
     * leaves configIp or testIp at what it held before.
     */
    public static void setTestEnv() {
        String config = ConfigLoader.readConfig();
        if (config != null && StringUtil.isIp(config)) {
            configIp = config;
        }
        String testIP = AppPushInfo.getTestEnvIp();
        if (!testIP.equals("") && (StringUtil.isIp(testIP) || StringUtil.isDomain(testIP))) {
            testIp = testIP;
        }
    }

    private static String configIp = "";
    public static String getConfigIp(){
        return configIp;
    }

    private static String testIp = "";

    public static String getTestIP(){
        return  testIp;
    }

    public static String getDeviceID(Context context) {
        String devID = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            devID = tm.getDeviceId();
            // An ID is rejected when it is empty, "0" or shorter than 10 characters; the same rule
            // then applies to ANDROID_ID.
            if (TextUtils.isEmpty(devID) || "0".equals(devID) || devID.length()<10) {
                PushLog.inst().log("AppPushInfo.getDeviceIDFromMobile dev id returns null.");

                devID = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(devID) || "0".equals(devID) || devID.length()<10) {
                    PushLog.inst().log("AppPushInfo.getDeviceIDFromMobile android id returns null, "
                            + "use fake device id="+devID);

                    // A random UUID is generated on every fallback, so two calls on the same
                    // device can return different IDs.
                    devID = UUID.randomUUID().toString();
                }
            }

        } catch (Exception e) {
            PushLog.inst().log("AppPushInfo.getDeviceIDFromMobile error: " + StringUtil.exception2String(e));

            // Any failure, for example a null TelephonyManager or a refused permission, also ends
            // in a fresh random UUID.
            devID = UUID.randomUUID().toString();
        }

        return devID;
    }

    public static String getMac(Context context) {
        // Placeholder returned when there is no WifiManager, no connection info or no address.
        String mac = "YY_FAKE_MAC";

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return mac;
            }

            WifiInfo wi = wifiManager.getConnectionInfo();
            if (wi == null) {
                return mac;
            }

            mac = wi.getMacAddress();
            if (mac != null) {
                try {
                    // URL-encoding escapes the colons, so "02:00:00:00:00:00" becomes
                    // "02%3A00%3A00%3A00%3A00%3A00".
                    mac = URLEncoder.encode(mac, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mac = "YY_FAKE_MAC";
                }
            } else {
                mac = "YY_FAKE_MAC";
            }

        } catch (Exception e) {
            PushLog.inst().log("AppPushInfo.getMac error: " + StringUtil.exception2String(e));
        }

        return mac;
    }

    private static String EFOX_PUSH_APPID_NAME = "EFOX_PUSH_APPID";

    /**
     * The value is tried as a string first and then as an int, and an int of 0 counts as absent. A
     * null context returns "", but an absent key leaves appID null because getString returned
     * null.
     */
    public static String getPushEfoxAppId(Context context) {
        String appID = "";
        if (context == null) {
            return appID;
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appID = appInfo.metaData.getString(EFOX_PUSH_APPID_NAME);
            if (TextUtils.isEmpty(appID)) {
                int appId = appInfo.metaData.getInt(EFOX_PUSH_APPID_NAME);
                if (0 != appId) {
                    appID = String.valueOf(appId);
                }
            }

        } catch (Exception e) {
            PushLog.inst().log("AppPushInfo.getYYKey error: " + StringUtil.exception2String(e));
        }

        return appID;
    }

    private static String R_FILE_PATH = "R_FILE_PATH";

    /**
     * Same string-then-int lookup as getPushEfoxAppId, with the same result: "" for a null context
     * and null when the key is absent.
     */
    public static String getRFilePath(Context context) {
        String filePath = "";
        if (context == null) {
            return filePath;
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            filePath = appInfo.metaData.getString(R_FILE_PATH);
            if (TextUtils.isEmpty(filePath)) {
                int appId = appInfo.metaData.getInt(R_FILE_PATH);
                if (0 != appId) {
                    filePath = String.valueOf(appId);
                }
            }

        } catch (Exception e) {
            PushLog.inst().log("AppPushInfo.getYYKey error: " + StringUtil.exception2String(e));
        }

        return filePath;
    }

    public static YYPush.ILogger sLogger;

    public static void setPushLogger(YYPush.ILogger yyPushLogger) {
        sLogger = yyPushLogger;
    }

    public static YYPush.ILogger getPushLogger() {
        return sLogger;
    }


    /**
     * Each wake type is matched alone, so a combined value such as 3 (1 plus 2) falls to the
     * default and yields "".
     */
    private static final int AWAKENTYPE_START_SERVICE = 1;
    private static final int AWAKENTYPE_BIND_SERVICE = 2;
    private static final int AWAKENTYPE_CONTENTPROVIDER = 4;
    private static final String START_SERVICE = "START_SERVICE";
    private static final String BIND_SERVICE = "BIND_SERVICE";
    private static final String CONTENTPROVIDER = "CONTENTPROVIDER";

    public static String jiGuangWakeType2WakeName(int wakeType) {
        switch (wakeType) {
            case AWAKENTYPE_START_SERVICE:
                return START_SERVICE;
            case AWAKENTYPE_BIND_SERVICE:
                return BIND_SERVICE;
            case AWAKENTYPE_CONTENTPROVIDER:
                return CONTENTPROVIDER;
            default:
                return "";
        }
    }

    public static final String DB_KEY_JIGUANG_PUSH_SWITCH = "DBKeyJiGuangPushSwitch";
    public static final String DB_KEY_THIRD_PARTY_TOKEN = "DBKeyThirdPartyToken";
    public static final String DB_KEY_UMENG_TOKEN = "DBKeyUmengToken";

    public static String HIIDO_APP_KEY = "YOUR_HIIDO_APP_KEY";

}
